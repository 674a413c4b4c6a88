/*
 * Holds the result of a card transfer and maps its eight fields to and from a binary stream after
 * the parent's part. write replaces null wrapper values with 0 or the empty string, and read takes
 * the values back in the same order, so the two methods must stay aligned field by field. After
 * read no Long or Double field is null, because zero is restored as a value rather than as
 * missing.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Result of a card transfer.
 */
public class CardTransactionDto extends GeneralDto {
    private Long userId;
    private Long requestId;
    private String destinationDeposit;
    private Double amount;
    private String owner;
    private Long referenceNumber;
    /**
     * Primitive, so it has no null case and stays false until set.
     */
    private boolean paymentIdRequired;
    private String currency;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getDestinationDeposit() {
        return destinationDeposit;
    }

    public void setDestinationDeposit(String destinationDeposit) {
        this.destinationDeposit = destinationDeposit;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Long getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(Long referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public boolean isPaymentIdRequired() {
        return paymentIdRequired;
    }

    public void setPaymentIdRequired(boolean paymentIdRequired) {
        this.paymentIdRequired = paymentIdRequired;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeLong(this.userId != null ? this.userId : 0);
        out.writeLong(this.requestId != null ? this.requestId : 0);
        Serializer.serialize(this.destinationDeposit != null ? this.destinationDeposit : "", out);
        out.writeDouble(this.amount != null ? this.amount : 0);
        Serializer.serialize(this.owner != null ? this.owner : "", out);
        // The reference number is sent as a long, so a null one reads back as 0.
        out.writeLong(this.referenceNumber != null ? this.referenceNumber : 0);
        // The boolean is written as one byte with no default substitution, because the field
        // cannot be null.
        out.writeBoolean(this.paymentIdRequired);
        Serializer.serialize(this.currency != null ? this.currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // Values are wrapped with Long.valueOf, so a 0 sent for a null userId or requestId comes
        // back as Long 0, not null.
        this.userId = Long.valueOf(in.readLong());
        this.requestId = Long.valueOf(in.readLong());
        // Text fields that were sent as empty for null come back from Serializer.deserialize cast
        // to String.
        this.destinationDeposit = (String) Serializer.deserialize(in);
        this.amount = Double.valueOf(in.readDouble());
        this.owner = (String) Serializer.deserialize(in);
        this.referenceNumber = Long.valueOf(in.readLong());
        this.paymentIdRequired = in.readBoolean();
        this.currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 12;
    }
}
