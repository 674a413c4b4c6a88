/*
 * Reports one ACH transfer's status after the GeneralDto header: serial, status text, date and a
 * cancelable flag, in that order for both write and read.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Status of one ACH transfer and whether it may still be cancelled.
 */
public class IbanTransferStatusDto extends GeneralDto {
    private String serial;
    private String status;
    /**
     * Separate from the header date of GeneralDto. Both are written, and getDate here returns this
     * one.
     */
    private Date date;
    private boolean transferCancelable;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isTransferCancelable() {
        return transferCancelable;
    }

    public void setTransferCancelable(boolean transferCancelable) {
        this.transferCancelable = transferCancelable;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        Serializer.serialize(this.serial != null ? this.serial : "", out);
        Serializer.serialize(this.status != null ? this.status : "", out);
        // A null date is sent as 0 and read back as null.
        out.writeLong(this.date != null ? this.date.getTime() : 0);
        out.writeBoolean(this.transferCancelable);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.serial = (String) Serializer.deserialize(in);
        this.status = (String) Serializer.deserialize(in);
        long dateTime = in.readLong();
        this.date = dateTime != 0 ? new Date(dateTime) : null;
        // transferCancelable is a primitive boolean, so it is false when never set and has no null
        // state.
        this.transferCancelable = in.readBoolean();
    }

    @Override
    public short getSerialVersionId() {
        return 57;
    }
}
