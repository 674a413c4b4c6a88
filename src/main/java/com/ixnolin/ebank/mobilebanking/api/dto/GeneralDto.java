/*
 * Defines the common reply header that the list and detail DTOs here write before their own
 * fields: three flags, an error code and a date. Subclasses call write and read on this class
 * first, so these five values sit at the front of their streams.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Header every reply starts with: three flags, the error code when it failed, and a date.
 */
public class GeneralDto extends BaseDto {
    private Boolean success;
    private Boolean fail;
    private Boolean confirm;
    private String errorCode;
    private Date date;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getFail() {
        return fail;
    }

    public void setFail(Boolean fail) {
        this.fail = fail;
    }

    public Boolean getConfirm() {
        return confirm;
    }

    public void setConfirm(Boolean confirm) {
        this.confirm = confirm;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // Each flag is written as false when null, so read returns Boolean.FALSE rather than null
        // for an unset flag.
        out.writeBoolean(success != null && success);
        out.writeBoolean(fail != null && fail);
        out.writeBoolean(confirm != null && confirm);
        // errorCode is handed to the serializer as it is, without the empty-string default that
        // the other string fields in these DTOs use.
        Serializer.serialize(errorCode, out);
        out.writeLong(date != null ? date.getTime() : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        success = Boolean.valueOf(in.readBoolean());
        fail = Boolean.valueOf(in.readBoolean());
        confirm = Boolean.valueOf(in.readBoolean());
        errorCode = (String) Serializer.deserialize(in);
        long time = in.readLong();
        // Only a positive time becomes a Date; 0 and negative values give null. The subclasses
        // here instead test their own dates with != 0.
        date = time > 0 ? new Date(time) : null;
    }

    @Override
    public short getSerialVersionId() {
        return 22;
    }

    @Override
    public String toString() {
        // Lists the five header fields only; subclass fields do not appear.
        return "GeneralDto{success=" + success + ", fail=" + fail + ", confirm=" + confirm + ", errorCode='" + errorCode
                + "', date=" + date + '}';
    }
}
