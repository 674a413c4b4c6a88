/*
 * Holds one loan plan (code, description, title and rate) and moves it to or from a binary stream
 * field by field. write and read use the same order: code, description, title, then rate. Any new
 * field must go in the same place in both.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One loan plan with its rate.
 */
public class LoanInfoDto extends BaseDto {
    private String code;
    private String description;
    private String title;
    /**
     * Boxed so it can be unset, but write sends null as 0 and read always returns a non-null
     * value, so an unset rate comes back as 0.0.
     */
    private Double rate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // Null strings are sent as empty strings, so Serializer.serialize never receives null.
        Serializer.serialize(this.code != null ? this.code : "", out);
        Serializer.serialize(this.description != null ? this.description : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        out.writeDouble(this.rate != null ? this.rate : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.code = (String) Serializer.deserialize(in);
        this.description = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.rate = Double.valueOf(in.readDouble());
    }

    @Override
    public short getSerialVersionId() {
        return 27;
    }
}
