/*
 * Carries one deposit's balance figures and moves them to and from a binary stream. write and read
 * must list the fields in the same order, because the stream holds no field names. Null numbers
 * and dates go out as zero, null strings as empty strings, and a null permission as false. Each of
 * the three amounts that may be missing gets a true flag when null, written after blockedAmount.
 * read first stores the zero, then replaces it with null when that amount's flag is set.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Balance of one deposit. A flag after the amounts marks each amount the bank did not give.
 */
public class DepositBalanceDto extends BaseDto {
    private Double balance;
    private Double availableBalance;
    private Date date;
    private Boolean permission;
    private String depositNumber;
    private Double blockedAmount;
    private String currency;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(Double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getPermission() {
        return permission;
    }

    public void setPermission(Boolean permission) {
        this.permission = permission;
    }

    public String getDepositNumber() {
        return depositNumber;
    }

    public void setDepositNumber(String depositNumber) {
        this.depositNumber = depositNumber;
    }

    public Double getBlockedAmount() {
        return blockedAmount;
    }

    public void setBlockedAmount(Double blockedAmount) {
        this.blockedAmount = blockedAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeDouble(this.balance != null ? this.balance : 0);
        out.writeDouble(this.availableBalance != null ? this.availableBalance : 0);
        // A null date goes out as 0, and read turns 0 back into null, so a date at exactly the
        // epoch also comes back as null.
        out.writeLong(this.date != null ? this.date.getTime() : 0);
        out.writeBoolean(this.permission != null && this.permission);
        Serializer.serialize(this.depositNumber != null ? this.depositNumber : "", out);
        out.writeDouble(this.blockedAmount != null ? this.blockedAmount : 0);
        // The three flags come after all three amounts and before currency. For example, a null
        // balance writes 0.0 earlier and true here, so read ends with null rather than 0.0.
        out.writeBoolean(this.balance == null);
        out.writeBoolean(this.availableBalance == null);
        out.writeBoolean(this.blockedAmount == null);
        Serializer.serialize(this.currency != null ? this.currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.balance = Double.valueOf(in.readDouble());
        this.availableBalance = Double.valueOf(in.readDouble());
        long dateTime = in.readLong();
        this.date = dateTime != 0 ? new Date(dateTime) : null;
        // Permission never reads back as null: a null that was written as false returns as
        // Boolean.FALSE.
        this.permission = Boolean.valueOf(in.readBoolean());
        this.depositNumber = (String) Serializer.deserialize(in);
        this.blockedAmount = Double.valueOf(in.readDouble());
        // Each flag overrides the zero stored above. The three checks must stay in the balance,
        // available, blocked order that write uses, or a flag would null the wrong amount.
        if (in.readBoolean()) {
            this.balance = null;
        }
        if (in.readBoolean()) {
            this.availableBalance = null;
        }
        if (in.readBoolean()) {
            this.blockedAmount = null;
        }
        this.currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        // Fixed type id 16. It differs from the id of each sibling DTO here, such as
        // DepositBalancesDto, which returns 17.
        return 16;
    }
}
