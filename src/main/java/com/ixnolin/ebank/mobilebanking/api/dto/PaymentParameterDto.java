/*
 * Holds one named payment value: its id, titles, text value and an optional date. write sends the
 * four strings and then the date as epoch milliseconds. read restores them in that order, treating
 * 0 as no date.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One named value of a payment.
 */
public class PaymentParameterDto extends BaseDto {
    private String id;
    private String title;
    private String foreignTitle;
    private String value;
    private Date date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public void setForeignTitle(String foreignTitle) {
        this.foreignTitle = foreignTitle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.id != null ? this.id : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.foreignTitle != null ? this.foreignTitle : "", out);
        Serializer.serialize(this.value != null ? this.value : "", out);
        // getTime gives milliseconds since the epoch; a missing date is written as 0.
        out.writeLong(this.date != null ? this.date.getTime() : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.id = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.foreignTitle = (String) Serializer.deserialize(in);
        this.value = (String) Serializer.deserialize(in);
        long dateTime = in.readLong();
        // 0 stands for null. A date exactly at the epoch (getTime 0) is therefore written as 0 and
        // read back as null. A value of 1000, for example, comes back as a Date one second after
        // the epoch.
        this.date = dateTime != 0 ? new Date(dateTime) : null;
    }

    @Override
    public short getSerialVersionId() {
        return 50;
    }
}
