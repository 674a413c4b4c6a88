/*
 * Decodes a bill payment record from a binary stream, after the fields GeneralDto reads, and
 * exposes type, reference number, request id and amount through getters. readFrom must run before
 * any getter, since every field is null until it is decoded. toString appends the GeneralDto text
 * after its own fields.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class CardBillPayment extends GeneralDto {
    private Long id;
    private Long payId;
    private String type;
    private String referenceNumber;
    private Long userId;
    private Long requestId;
    private Double amount;
    private Date payTime;

    /**
     * @return type
     */
    public final String getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // The GeneralDto portion comes before this class's fields in the stream, so super.readFrom
        // has to run first.
        super.readFrom(dataInputStream);
        id = new Long(dataInputStream.readLong());
        payId = new Long(dataInputStream.readLong());
        type = (String) DataReader.read(dataInputStream);
        referenceNumber = (String) DataReader.read(dataInputStream);
        userId = new Long(dataInputStream.readLong());
        requestId = new Long(dataInputStream.readLong());
        amount = new Double(dataInputStream.readDouble());
        // A pay time of zero or below leaves payTime null. For example, a value of 0 yields null
        // rather than the epoch date, while 1000 yields one second past the epoch.
        long payTimeInLong = dataInputStream.readLong();
        if (payTimeInLong > 0)
            payTime = new Date(payTimeInLong);
    }

    /**
     * @return referenceNumber
     */
    public final String getReferenceNumber() {
        return referenceNumber;
    }

    /**
     * @return requestId
     */
    public final Long getRequestId() {
        return requestId;
    }

    /**
     * @return amount
     */
    public final Double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CardBillPaymentDto");
        sb.append("{id=").append(id);
        sb.append(", payId=").append(payId);
        sb.append(", type='").append(type).append('\'');
        sb.append(", referenceNumber='").append(referenceNumber).append('\'');
        sb.append(", userId=").append(userId);
        sb.append(", requestId=").append(requestId);
        sb.append(", amount=").append(amount);
        sb.append(", payTime=").append(payTime);
        sb.append('}');
        sb.append(" ").append(super.toString());
        return sb.toString();
    }

}
