/*
 * Holds one standing order and writes or reads it as a flat record with no parent fields: three
 * strings, two dates as long milliseconds, a status string, a boolean flag and five long counters.
 * Write replaces every null with a default (empty string, 0 or false), and read always sets the
 * boxed fields to non-null values, so a null set before writing comes back as a default.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One standing order with its run counts.
 */
public class AutoTransferDto extends BaseDto {
    private String serial;
    private String sourceDepositNumber;
    private String note;
    private Date registerDate;
    private Date startDate;
    private String status;
    /**
     * Boxed so it can be null in memory; on the wire it is a single byte.
     */
    private Boolean disable;
    private Long transactionCount;
    private Long unProcessedCount;
    private Long failedCount;
    private Long suspendedCount;
    private Long successTransactionCount;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSourceDepositNumber() {
        return sourceDepositNumber;
    }

    public void setSourceDepositNumber(String sourceDepositNumber) {
        this.sourceDepositNumber = sourceDepositNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getDisable() {
        return disable;
    }

    public void setDisable(Boolean disable) {
        this.disable = disable;
    }

    public Long getTransactionCount() {
        return transactionCount;
    }

    public void setTransactionCount(Long transactionCount) {
        this.transactionCount = transactionCount;
    }

    public Long getUnProcessedCount() {
        return unProcessedCount;
    }

    public void setUnProcessedCount(Long unProcessedCount) {
        this.unProcessedCount = unProcessedCount;
    }

    public Long getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(Long failedCount) {
        this.failedCount = failedCount;
    }

    public Long getSuspendedCount() {
        return suspendedCount;
    }

    public void setSuspendedCount(Long suspendedCount) {
        this.suspendedCount = suspendedCount;
    }

    public Long getSuccessTransactionCount() {
        return successTransactionCount;
    }

    public void setSuccessTransactionCount(Long successTransactionCount) {
        this.successTransactionCount = successTransactionCount;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // Strings go through Serializer while dates, the flag and the counters are written as raw
        // primitives, so the byte layout mixes both.
        Serializer.serialize(this.serial != null ? this.serial : "", out);
        Serializer.serialize(this.sourceDepositNumber != null ? this.sourceDepositNumber : "", out);
        Serializer.serialize(this.note != null ? this.note : "", out);
        // A date goes out as its epoch milliseconds and null as 0; read maps 0 back to null, so a
        // date exactly at the epoch also reads back as null.
        out.writeLong(this.registerDate != null ? this.registerDate.getTime() : 0);
        out.writeLong(this.startDate != null ? this.startDate.getTime() : 0);
        Serializer.serialize(this.status != null ? this.status : "", out);
        // A null flag is written as false, so a written and re-read disable is never null.
        out.writeBoolean(this.disable != null && this.disable);
        // Each counter is an eight-byte long; for example a null failedCount writes 0 and reads
        // back as Long 0, not null.
        out.writeLong(this.transactionCount != null ? this.transactionCount : 0);
        out.writeLong(this.unProcessedCount != null ? this.unProcessedCount : 0);
        out.writeLong(this.failedCount != null ? this.failedCount : 0);
        out.writeLong(this.suspendedCount != null ? this.suspendedCount : 0);
        out.writeLong(this.successTransactionCount != null ? this.successTransactionCount : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // The read order must match write field for field; adding a field to one method and not
        // the other shifts every later value.
        this.serial = (String) Serializer.deserialize(in);
        this.sourceDepositNumber = (String) Serializer.deserialize(in);
        this.note = (String) Serializer.deserialize(in);
        long registerDateTime = in.readLong();
        // 0 is the null marker written above; any other value becomes a Date.
        this.registerDate = registerDateTime != 0 ? new Date(registerDateTime) : null;
        long startDateTime = in.readLong();
        this.startDate = startDateTime != 0 ? new Date(startDateTime) : null;
        this.status = (String) Serializer.deserialize(in);
        // Boxed with valueOf, so after a read these fields are never null.
        this.disable = Boolean.valueOf(in.readBoolean());
        this.transactionCount = Long.valueOf(in.readLong());
        this.unProcessedCount = Long.valueOf(in.readLong());
        this.failedCount = Long.valueOf(in.readLong());
        this.suspendedCount = Long.valueOf(in.readLong());
        this.successTransactionCount = Long.valueOf(in.readLong());
    }

    @Override
    public short getSerialVersionId() {
        return 42;
    }
}
