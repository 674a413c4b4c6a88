/*
 * Decodes a card transaction record from a binary stream after the GeneralDto fields: two longs, a
 * destination deposit string, an amount, an owner string, a reference number and a boolean.
 * Several getters read back the decoded values. toString lists only this class's fields, not the
 * GeneralDto ones.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class CardTransaction extends GeneralDto {
    private Long userId;
    private Long requestId;
    private String destinationDeposit;
    private Double amount;
    private String owner;
    private Long referenceNumber;
    private boolean paymentId;

    /**
     * @return requestId
     */
    public final Long getUserId() {
        return requestId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // GeneralDto's fields come first in the stream, so super.readFrom must run before these
        // reads.
        super.readFrom(dataInputStream);
        userId = new Long(dataInputStream.readLong());
        requestId = new Long(dataInputStream.readLong());
        destinationDeposit = (String) DataReader.read(dataInputStream);
        amount = new Double(dataInputStream.readDouble());
        owner = (String) DataReader.read(dataInputStream);
        referenceNumber = new Long(dataInputStream.readLong());
        // The last field is a single byte read with readBoolean, so any nonzero byte reads as
        // true.
        paymentId = dataInputStream.readBoolean();
    }

    /**
     * @return owner
     */
    public final String getOwner() {
        return owner;
    }

    /**
     * @return referenceNumber
     */
    public final Long getReferenceNumber() {
        return referenceNumber;
    }

    /**
     * @return paymentId
     */
    public final boolean isPaymentId() {
        return paymentId;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CardTransactionDto");
        sb.append("{userId=").append(userId);
        sb.append(", requestId=").append(requestId);
        sb.append(", destinationDeposit='").append(destinationDeposit).append('\'');
        sb.append(", amount=").append(amount);
        sb.append(", owner='").append(owner).append('\'');
        sb.append(", referenceNumber=").append(referenceNumber);
        sb.append(", paymentId=").append(paymentId);
        sb.append('}');
        return sb.toString();
    }

}
