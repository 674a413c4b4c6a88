/*
 * readFrom decodes the parent's fields first and then eight values in a fixed order. Getters
 * expose type, reference number, pay id, request id and amount, and toString appends the parent's
 * text after its own fields. Every field stays null until readFrom runs, and payTime can stay null
 * afterward too.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

/**
 * Bill payment paid from a deposit. It uses the same field layout as CardBillPayment, preceded by
 * whatever ServiceConstraintDto reads.
 */
public class DepositBillPayment extends ServiceConstraintDto {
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
        // Parent fields come first in the stream, so calling super.readFrom after these reads
        // would misalign every value.
        super.readFrom(dataInputStream);
        id = new Long(dataInputStream.readLong());
        payId = new Long(dataInputStream.readLong());
        type = (String) DataReader.read(dataInputStream);
        referenceNumber = (String) DataReader.read(dataInputStream);
        userId = new Long(dataInputStream.readLong());
        requestId = new Long(dataInputStream.readLong());
        amount = new Double(dataInputStream.readDouble());
        // Only a positive timestamp becomes a Date. For example, 0 or -1 leaves payTime null,
        // while 86400000 yields one day after the epoch.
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

    public final Long getPayId() {
        return payId;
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
        sb.append("DepositBillPaymentDto");
        sb.append("{id=").append(id);
        sb.append(", payId=").append(payId);
        sb.append(", type='").append(type).append('\'');
        sb.append(", referenceNumber='").append(referenceNumber).append('\'');
        sb.append(", userId=").append(userId);
        sb.append(", requestId=").append(requestId);
        sb.append(", amount=").append(amount);
        sb.append(", payTime=").append(payTime);
        sb.append('}');
        // The ServiceConstraintDto text follows a space after the closing brace, so the output
        // shows this record first and the parent's fields after it.
        sb.append(" ").append(super.toString());
        return sb.toString();
    }

}
