/*
 * Carries a request to move an amount from one deposit to another: user and request ids, source
 * and destination deposit numbers, amount, destination owner, referral number and currency. It
 * extends ServiceConstraintDto, whose part of the stream is written and read first through super.
 * The fields here follow in a fixed order: two longs, two strings, a double and three strings.
 * Every null is replaced on write, so after a read the ids and amount are always non-null, holding
 * 0 where they had been unset.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DepositTransferDto extends ServiceConstraintDto {

    /**
     * Boxed ids; a null id is sent as 0, so the reader sees 0 rather than null.
     */
    private Long userId;
    private Long requestId;
    private String sourceDeposit;
    private String destinationDeposit;
    /**
     * A null amount is sent as 0 and reads back as 0.0.
     */
    private Double amount;
    private String destinationDepositOwner;
    private String referralNumber;
    private String currency;

    public String getSourceDeposit() {
        return sourceDeposit;
    }

    public void setSourceDeposit(String sourceDeposit) {
        this.sourceDeposit = sourceDeposit;
    }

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

    public String getDestinationDepositOwner() {
        return destinationDepositOwner;
    }

    public void setDestinationDepositOwner(String destinationDepositOwner) {
        this.destinationDepositOwner = destinationDepositOwner;
    }

    public String getReferralNumber() {
        return referralNumber;
    }

    public void setReferralNumber(String referralNumber) {
        this.referralNumber = referralNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Unlike the balance DTOs, this text prints the amount and deposit numbers in full.
        return "DepositTransferDto{" +
                "userId=" + userId +
                ", requestId=" + requestId +
                ", sourceDeposit='" + sourceDeposit + '\'' +
                ", destinationDeposit='" + destinationDeposit + '\'' +
                ", amount=" + amount +
                ", destinationDepositOwner='" + destinationDepositOwner + '\'' +
                ", referralNumber='" + referralNumber + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }

    /**
     * write object data to stream
     *
     * @param dataOutputStream stream
     * @throws java.io.IOException on error
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        // The superclass part goes first to match read, which calls super.read before anything
        // else.
        super.write(dataOutputStream);
        // Each long takes eight bytes and the double below takes eight more; read consumes the
        // same widths in the same order.
        dataOutputStream.writeLong(userId != null ? userId : 0);
        dataOutputStream.writeLong(requestId != null ? requestId : 0);
        Serializer.serialize(sourceDeposit != null ? sourceDeposit : "", dataOutputStream);
        Serializer.serialize(destinationDeposit != null ? destinationDeposit : "", dataOutputStream);
        dataOutputStream.writeDouble(amount != null ? amount : 0);
        Serializer.serialize(destinationDepositOwner != null ? destinationDepositOwner : "", dataOutputStream);
        Serializer.serialize(referralNumber != null ? referralNumber : "", dataOutputStream);
        Serializer.serialize(currency != null ? currency : "", dataOutputStream);
    }

    /**
     * read data from stream and set fields value
     *
     * @param dataInputStream stream
     * @throws java.io.IOException on error
     */
    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        super.read(dataInputStream);
        // The values come back in write's order, each number wrapped in a new object, so no boxed
        // field here is null after a read.
        userId = new Long(dataInputStream.readLong());
        requestId = new Long(dataInputStream.readLong());
        sourceDeposit = (String) Serializer.deserialize(dataInputStream);
        destinationDeposit = (String) Serializer.deserialize(dataInputStream);
        amount = new Double(dataInputStream.readDouble());
        destinationDepositOwner = (String) Serializer.deserialize(dataInputStream);
        referralNumber = (String) Serializer.deserialize(dataInputStream);
        currency = (String) Serializer.deserialize(dataInputStream);
    }

    /**
     * get serial id that every serializable class must have fix id and distinct from other objects
     *
     * @return serial id
     */
    @Override
    public short getSerialVersionId() {
        // Id 3 keeps this class apart from the other DTOs shown.
        return 3;
    }
}
