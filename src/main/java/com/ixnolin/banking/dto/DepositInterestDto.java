/*
 * Reads one entry of five values from a stream: description, title, currency, an integer code and
 * a rate. The fields are protected so that DepositWithGroupInterestDto can read its extra value
 * after these and print them all.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositInterestDto extends BaseDto {
    protected String title;
    protected Integer code;
    protected String currency;
    protected String description;
    protected Double rate;

    public final String getTitle() {
        return this.title;
    }

    /**
     * This method is not final, so a subclass can call it first and then keep reading. The stream
     * order is description, title, currency, a four-byte int code and an eight-byte double rate,
     * which differs from the field order.
     */
    @Override
    public void readFrom(final DataInputStream dis) throws IOException {
        this.description = (String) DataReader.readObject(dis);
        this.title = (String) DataReader.readObject(dis);
        this.currency = (String) DataReader.readObject(dis);
        this.code = new Integer(dis.readInt());
        this.rate = new Double(dis.readDouble());
    }

    public final Integer getCode() {
        return this.code;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Double getRate() {
        return this.rate;
    }

    /**
     * Only description and rate are printed; title, code and currency are left out.
     */
    @Override
    public String toString() {
        return "DepositInterestDto{" + "description='" + this.description + '\'' + ", rate=" + this.rate +
                '}';
    }
}
