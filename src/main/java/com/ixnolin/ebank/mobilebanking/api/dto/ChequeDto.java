/*
 * Represents one cheque and writes its number, amount, status, type, two dates and currency
 * straight to the stream without a parent call, reading them back in the same order. Nulls are
 * replaced on write by 0 for numbers and dates and by the empty string for text. A round trip
 * therefore turns missing numbers into 0, while missing dates come back as null.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One cheque of a deposit with its status dates.
 */
public class ChequeDto extends BaseDto {
    private Long number;
    private Double amount;
    private String status;
    private String type;
    private Date changeStatusDate;
    private Date registerDate;
    private String currency;

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getChangeStatusDate() {
        return changeStatusDate;
    }

    public void setChangeStatusDate(Date changeStatusDate) {
        this.changeStatusDate = changeStatusDate;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeLong(this.number != null ? this.number : 0);
        out.writeDouble(this.amount != null ? this.amount : 0);
        // Status and type are written as text in this fixed position, and reading casts the
        // deserialized value to String.
        Serializer.serialize(this.status != null ? this.status : "", out);
        Serializer.serialize(this.type != null ? this.type : "", out);
        // Both dates are sent as epoch milliseconds, and a null date is sent as 0.
        out.writeLong(this.changeStatusDate != null ? this.changeStatusDate.getTime() : 0);
        out.writeLong(this.registerDate != null ? this.registerDate.getTime() : 0);
        Serializer.serialize(this.currency != null ? this.currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // number is restored as Long 0 when a null was sent, never as null.
        this.number = Long.valueOf(in.readLong());
        this.amount = Double.valueOf(in.readDouble());
        this.status = (String) Serializer.deserialize(in);
        this.type = (String) Serializer.deserialize(in);
        // Each date is read into a local first so the 0 marker can be mapped back to null. A real
        // time of 0 ms is therefore read as null too.
        long changeStatusDateTime = in.readLong();
        this.changeStatusDate = changeStatusDateTime != 0 ? new Date(changeStatusDateTime) : null;
        long registerDateTime = in.readLong();
        this.registerDate = registerDateTime != 0 ? new Date(registerDateTime) : null;
        this.currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 53;
    }
}
