/*
 * Decodes one deposit's details from a binary stream into fields that the getters expose. readFrom
 * consumes the values in a fixed order. DataReader objects carry the text, and primitive reads
 * carry the numbers, dates and flag. Every getter returns null until readFrom has run.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositInfoDto extends BaseDto {


    private String depositNumber;
    private String title;
    private String currency;
    private String description;
    private Double balance;
    private Double rate;
    private String code;
    private Date openDate;
    private Date closeDate;
    private String owner;
    private Boolean active;
    private String note;

    public final String getDepositNumber() {
        return this.depositNumber;
    }

    /**
     * The stream carries no field tags, so the values must be read in exactly this order. Swapping
     * two lines would shift every later value.
     */
    @Override
    public final void readFrom(final DataInputStream dis
    ) throws IOException {
        this.depositNumber = (String) DataReader.readObject(dis);
        this.title = (String) DataReader.readObject(dis);
        this.currency = (String) DataReader.readObject(dis);
        this.description = (String) DataReader.readObject(dis);
        this.balance = new Double(dis.readDouble());
        this.rate = new Double(dis.readDouble());
        this.code = (String) DataReader.readObject(dis);
        // An epoch-millisecond value of 0 means no date and leaves the field null. Any other
        // value, negatives included, becomes a Date; for example 86400000 gives one day after the
        // epoch.
        long openDate = dis.readLong();
        if (openDate != 0)
            this.openDate = new Date(openDate);
        long closeDate = dis.readLong();
        if (closeDate != 0)
            this.closeDate = new Date(closeDate);
        this.owner = (String) DataReader.readObject(dis);
        // readBoolean consumes one byte. Zero gives false and any other value gives true.
        this.active = new Boolean(dis.readBoolean());
        this.note = (String) DataReader.readObject(dis);
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Double getBalance() {
        return this.balance;
    }

    public final Double getRate() {
        return this.rate;
    }

    public final String getCode() {
        return this.code;
    }

    public final Date getOpenDate() {
        return this.openDate;
    }

    public final Date getCloseDate() {
        return this.closeDate;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final Boolean getActive() {
        return this.active;
    }


}
