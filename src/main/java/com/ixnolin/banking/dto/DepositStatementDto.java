/*
 * Holds one statement line: a balance, an available balance, an optional date and a description,
 * read from a stream in that order.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositStatementDto extends BaseDto {


    private Double balance;
    private Double availableBalance;
    private Date date;
    private String description;

    public final Double getBalance() {
        return this.balance;
    }

    @Override
    public final void readFrom(final DataInputStream dis
    ) throws IOException {

        this.balance = new Double(dis.readDouble());
        this.availableBalance = new Double(dis.readDouble());
        // Only a positive value becomes a Date, so 0 and any negative millisecond count leave date
        // null; for example -1 gives null here. The deposit readers differ: they test only against
        // 0.
        long date = dis.readLong();
        if (date > 0)
            this.date = new Date(date);
        this.description = (String) DataReader.readObject(dis);
    }


    public final Double getAvailableBalance() {
        return this.availableBalance;
    }

    public final Date getDate() {
        return this.date;
    }

    @Override
    public String toString() {
        // A null date prints inside the quotes, as date='null'.
        return "DepositStatementDto{" + "balance=\'" + this.balance + "\', availableBalance=\'" + this.availableBalance + "\', date=\'" + this.date + "\', description=\'" + this.description + "\'}";
    }
}
