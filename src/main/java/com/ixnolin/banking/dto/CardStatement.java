/*
 * Decodes one statement line from a binary stream: two doubles for amount and balance, a long
 * timestamp, then a number string read through DataReader. As a BaseDto it reads no parent fields,
 * and CardStatements decodes a sequence of these from one stream.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class CardStatement extends BaseDto {
    private Double amount;
    private Double balance;
    private Date date;
    private String statementNumber;

    /**
     * @return amount
     */
    public final Double getAmount() {
        return amount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        amount = new Double(dataInputStream.readDouble());
        balance = new Double(dataInputStream.readDouble());
        // Only a timestamp of exactly 0 counts as absent and leaves date null. Negative values
        // still become Date objects, unlike the > 0 check in the bill payment classes.
        long dateInLong = dataInputStream.readLong();
        if (dateInLong != 0)
            date = new Date(dateInLong);
        statementNumber = (String) DataReader.read(dataInputStream);
    }

    /**
     * @return balance
     */
    public final Double getBalance() {
        return balance;
    }

    /**
     * @return date
     */
    public final Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CardStatementDto");
        sb.append("{amount=").append(amount);
        sb.append(", balance=").append(balance);
        sb.append(", date=").append(date);
        sb.append(", statementNumber=").append(statementNumber);
        sb.append('}');
        return sb.toString();
    }

}
