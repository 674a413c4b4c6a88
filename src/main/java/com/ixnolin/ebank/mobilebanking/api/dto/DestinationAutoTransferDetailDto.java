/*
 * Holds one record of an automatic transfer between two deposits and converts it to and from a
 * binary stream. write emits twelve values in a fixed order and read consumes them in the same
 * order, so the two methods must always change together. Strings go through Serializer, while the
 * flag, the two amounts and the two dates are written as raw boolean, double and long values. On
 * write, nulls become an empty string, false, 0 or a zero long. On read, a zero date leaves the
 * field unset, while the flag and amounts always come back non-null.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Overrides the BaseDto hooks write, read and getSerialVersionId. It adds no fields from a parent,
 * so the stream starts directly with sourceDeposit.
 */
public class DestinationAutoTransferDetailDto extends BaseDto {

    private String sourceDeposit;
    private String destinationDeposit;
    private String serial;
    private String transactionSerial;
    /**
     * The boxed Boolean and Double fields can be null in memory, but the wire form has no null
     * marker, so null and false or 0 look the same once written.
     */
    private Boolean successful;
    private Double requestedAmount;
    private String docNumber;
    /**
     * Both dates travel as millisecond longs taken from Date.getTime().
     */
    private Date transactionDate;
    private Date transferredDate;
    private Double transferredAmount;
    private String autoWithdrawalType;
    private String currency;


    public String getSourceDeposit() {
        return sourceDeposit;
    }

    public void setSourceDeposit(String sourceDeposit) {
        this.sourceDeposit = sourceDeposit;
    }

    public String getDestinationDeposit() {
        return destinationDeposit;
    }

    public void setDestinationDeposit(String destinationDeposit) {
        this.destinationDeposit = destinationDeposit;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTransactionSerial() {
        return transactionSerial;
    }

    public void setTransactionSerial(String transactionSerial) {
        this.transactionSerial = transactionSerial;
    }

    public Boolean getSuccessful() {
        return successful;
    }

    public void setSuccessful(Boolean successful) {
        this.successful = successful;
    }

    public Double getRequestedAmount() {
        return requestedAmount;
    }

    public void setRequestedAmount(Double requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public Date getTransferredDate() {
        return transferredDate;
    }

    public void setTransferredDate(Date transferredDate) {
        this.transferredDate = transferredDate;
    }

    public Double getTransferredAmount() {
        return transferredAmount;
    }

    public void setTransferredAmount(Double transferredAmount) {
        this.transferredAmount = transferredAmount;
    }

    public String getAutoWithdrawalType() {
        return autoWithdrawalType;
    }

    public void setAutoWithdrawalType(String autoWithdrawalType) {
        this.autoWithdrawalType = autoWithdrawalType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // This sequence is the wire layout: sourceDeposit, destinationDeposit, serial,
        // transactionSerial, successful, requestedAmount, docNumber, the two dates,
        // transferredAmount, autoWithdrawalType, currency. For example, docNumber is the seventh
        // value, after the boolean and the first double.
        Serializer.serialize(sourceDeposit != null ? sourceDeposit : "", out);
        Serializer.serialize(destinationDeposit != null ? destinationDeposit : "", out);
        Serializer.serialize(serial != null ? serial : "", out);
        Serializer.serialize(transactionSerial != null ? transactionSerial : "", out);
        // A null successful is sent as false, so the reader cannot tell "not set" from "failed".
        out.writeBoolean(successful != null ? successful : false);
        out.writeDouble(requestedAmount != null ? requestedAmount : 0);
        Serializer.serialize(docNumber != null ? docNumber : "", out);
        // A date of 1000 ms writes 1000, and a null date writes 0; the reader treats 0 as "no
        // date".
        out.writeLong(transactionDate != null ? transactionDate.getTime() : 0);
        out.writeLong(transferredDate != null ? transferredDate.getTime() : 0);
        out.writeDouble(transferredAmount != null ? transferredAmount : 0);
        Serializer.serialize(autoWithdrawalType != null ? autoWithdrawalType : "", out);
        Serializer.serialize(currency != null ? currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // The cast assumes Serializer returns a String here; any other type would throw
        // ClassCastException.
        sourceDeposit = (String) Serializer.deserialize(in);
        destinationDeposit = (String) Serializer.deserialize(in);
        serial = (String) Serializer.deserialize(in);
        transactionSerial = (String) Serializer.deserialize(in);
        // After read, successful and requestedAmount are never null, even if they were null when
        // written.
        successful = new Boolean(in.readBoolean());
        requestedAmount = new Double(in.readDouble());
        docNumber = (String) Serializer.deserialize(in);
        // A zero leaves transactionDate untouched: null on a fresh instance, or the old value on a
        // reused one. A real date at exactly 0 ms also reads back as unset.
        long val = in.readLong();
        if (val != 0) {
            transactionDate = new Date(val);
        }
        // The same local is reused for the second long, which is transferredDate.
        val = in.readLong();
        if (val != 0) {
            transferredDate = new Date(val);
        }

        transferredAmount = new Double(in.readDouble());
        autoWithdrawalType = (String) Serializer.deserialize(in);
        currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        // Fixed per-class number returned to BaseDto's contract. The other DTOs here return their
        // own values (43, 25, 29, 32), so it should not be copied between classes.
        return 40;
    }

    @Override
    public String toString() {
        // Prints fields as they stand, including nulls, with the dates in Date.toString form.
        return "DestinationAutoTransferDetailDto{" +
                "sourceDeposit='" + sourceDeposit + '\'' +
                ", destinationDeposit='" + destinationDeposit + '\'' +
                ", serial='" + serial + '\'' +
                ", transactionSerial='" + transactionSerial + '\'' +
                ", successful=" + successful +
                ", requestedAmount=" + requestedAmount +
                ", docNumber='" + docNumber + '\'' +
                ", transactionDate=" + transactionDate +
                ", transferredDate=" + transferredDate +
                ", transferredAmount=" + transferredAmount +
                ", autoWithdrawalType='" + autoWithdrawalType + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
