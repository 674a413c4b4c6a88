/*
 * Describes a deposit type's interest rate with its group name. Because it extends BaseDto, it
 * serializes its fields directly, without a GeneralDto header. Strings go out with an empty-string
 * default, the int code is written as it is, and a null rate is written as 0.0. Unlike
 * DepositBalanceDto, no null flag follows the rate. A missing rate therefore reads back as 0.0 and
 * cannot be told apart from a real zero.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interest rate of one deposit type, with its group.
 */
public class DepositWithGroupInterestDto extends BaseDto {
    private String description;
    private String title;
    private String currency;
    private int code;
    private Double rate;
    private String group;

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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.description != null ? this.description : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.currency != null ? this.currency : "", out);
        // code is a primitive int, so it has no null case and is 0 when never set.
        out.writeInt(this.code);
        out.writeDouble(this.rate != null ? this.rate : 0);
        Serializer.serialize(this.group != null ? this.group : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.description = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.currency = (String) Serializer.deserialize(in);
        this.code = in.readInt();
        // rate is always a non-null Double after read.
        this.rate = Double.valueOf(in.readDouble());
        this.group = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 55;
    }
}
