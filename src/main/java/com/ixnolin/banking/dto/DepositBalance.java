/*
 * Decodes one deposit balance: balance, available balance, a timestamp, a permission flag, the
 * deposit number and a blocked amount, followed by three null-marker booleans. The markers come
 * after all the values, so each amount is first boxed and then possibly replaced by null. Callers
 * of the three amount getters must therefore handle null. As a BaseDto it reads no parent fields.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositBalance extends BaseDto {
    private Double balance;
    private Double availableBalance;
    private Date date;
    private Boolean permission;
    private String depositNumber;
    private Double blockedAmount;

    /**
     * @return availableBalance
     */
    public final Double getAvailableBalance() {
        return availableBalance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        balance = new Double(dataInputStream.readDouble());
        availableBalance = new Double(dataInputStream.readDouble());
        long dateInLong = dataInputStream.readLong();
        // A zero timestamp leaves date null. Other values, negatives included, become a Date.
        if (dateInLong != 0)
            date = new Date(dateInLong);
        permission = new Boolean(dataInputStream.readBoolean());
        depositNumber = (String) DataReader.read(dataInputStream);
        blockedAmount = new Double(dataInputStream.readDouble());

        // each set flag marks the matching amount as absent
        if (dataInputStream.readBoolean())
            this.balance = null;
        // For example, marker bytes 0, 1, 0 keep balance and blockedAmount but leave
        // availableBalance null, even though its double was already read.
        if (dataInputStream.readBoolean())
            this.availableBalance = null;
        if (dataInputStream.readBoolean())
            this.blockedAmount = null;

    }

    /**
     * @return balance
     */
    public final Double getBalance() {
        return balance;
    }

    /**
     * @return blockedAmount
     */
    public final Double getBlockedAmount() {
        return blockedAmount;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DepositBalanceDto");
        sb.append("{balance=").append(balance);
        sb.append(", availableBalance=").append(availableBalance);
        sb.append(", blockedAmount=").append(blockedAmount);
        sb.append(", date=").append(date);
        sb.append(", permission=").append(permission);
        sb.append(", depositNumber='").append(depositNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
