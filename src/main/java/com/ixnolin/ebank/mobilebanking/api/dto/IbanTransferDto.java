/*
 * Carries a transfer from a source deposit to a destination IBAN and serializes it on top of the
 * fields handled by ServiceConstraintDto. write calls super.write first and read calls super.read
 * first, so the parent's values always come before this class's seven values. Strings go through
 * Serializer, with null sent as an empty string. The request id and amount are raw longs, and a
 * null request id is sent as 0.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IbanTransferDto extends ServiceConstraintDto {

    private Long requestId;
    private String referenceId;
    /**
     * amount is a primitive long, so it defaults to 0 and is written as is, with no null handling.
     */
    private long amount;
    private String destinationIbanNumber;
    private String sourceDeposit;
    private String status;
    private String currency;

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getDestinationIbanNumber() {
        return destinationIbanNumber;
    }

    public void setDestinationIbanNumber(String destinationIbanNumber) {
        this.destinationIbanNumber = destinationIbanNumber;
    }

    public String getSourceDeposit() {
        return sourceDeposit;
    }

    public void setSourceDeposit(String sourceDeposit) {
        this.sourceDeposit = sourceDeposit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // The parent's values must come first, matching super.read at the start of read; if either
        // side changed the order, every later value would be misread.
        super.write(out);
        // A null requestId goes out as 0 and comes back as Long 0, not null.
        out.writeLong(requestId != null ? requestId : 0);
        // The wire order is not the declaration order: amount follows the three strings
        // referenceId, destinationIbanNumber and sourceDeposit. read mirrors this.
        Serializer.serialize(referenceId != null ? referenceId : "", out);
        Serializer.serialize(destinationIbanNumber != null ? destinationIbanNumber : "", out);
        Serializer.serialize(sourceDeposit != null ? sourceDeposit : "", out);
        out.writeLong(amount);
        Serializer.serialize(status != null ? status : "", out);
        Serializer.serialize(currency != null ? currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // After read, requestId is always non-null.
        requestId = new Long(in.readLong());
        referenceId = (String) Serializer.deserialize(in);
        destinationIbanNumber = (String) Serializer.deserialize(in);
        sourceDeposit = (String) Serializer.deserialize(in);
        amount = in.readLong();
        status = (String) Serializer.deserialize(in);
        currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        // Per-class number returned to the parent's contract, distinct from the other DTOs shown.
        return 43;
    }

    @Override
    public String toString() {
        // requestId is left out of this text form.
        return "IbanTransferDto{" +
                "referenceId='" + referenceId + '\'' +
                ", amount=" + amount +
                ", destinationIbanNumber='" + destinationIbanNumber + '\'' +
                ", sourceDeposit='" + sourceDeposit + '\'' +
                ", status='" + status + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }

}
