/*
 * Decodes a cheque status reply. After the GeneralDto fields it reads a number, an amount, a
 * status string and a timestamp, and only toString exposes them.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class ChequeStatus extends GeneralDto {
    private Long number;
    private Double amount;
    private String status;
    private Date date;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {

        // Parent fields come before these in the stream.
        super.readFrom(dataInputStream);
        number = new Long(dataInputStream.readLong());
        amount = new Double(dataInputStream.readDouble());
        status = (String) DataReader.read(dataInputStream);
        // A timestamp of 0 leaves date null, and toString then prints null for it. Any other value
        // becomes a Date.
        long dateInLong = dataInputStream.readLong();
        if (dateInLong != 0)
            date = new Date(dateInLong);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ChequeStatusDto");
        sb.append("{number=").append(number);
        sb.append(", amount=").append(amount);
        sb.append(", status='").append(status).append('\'');
        sb.append(", date=").append(date);
        sb.append('}');
        return sb.toString();
    }

}
