/*
 * Holds the outcome of a card bill payment as nullable wrapper fields and maps them to and from a
 * binary stream after the parent's part. write replaces each null with a default: 0 for numbers
 * and the time, the empty string for text. read consumes the same ten values in the same order, so
 * the two methods must list fields identically. After read no numeric field is null; only payTime
 * can be, when its stored millisecond value is 0.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Result of a bill paid from a card.
 */
public class CardBillPaymentDto extends GeneralDto {
    private Long id;
    private Long payId;
    private String type;
    private String referenceNumber;
    private Long userId;
    private Long requestId;
    private Double amount;
    private Date payTime;
    private String title;
    private String currency;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPayId() {
        return payId;
    }

    public void setPayId(Long payId) {
        this.payId = payId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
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

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
        // Null longs are sent as 0, so after a round trip an unset id and a real id of 0 look the
        // same.
        out.writeLong(this.id != null ? this.id : 0);
        out.writeLong(this.payId != null ? this.payId : 0);
        Serializer.serialize(this.type != null ? this.type : "", out);
        Serializer.serialize(this.referenceNumber != null ? this.referenceNumber : "", out);
        out.writeLong(this.userId != null ? this.userId : 0);
        out.writeLong(this.requestId != null ? this.requestId : 0);
        // amount is sent as a double, so a null amount reads back as 0.0.
        out.writeDouble(this.amount != null ? this.amount : 0);
        // The time travels as epoch milliseconds from Date.getTime, and null becomes 0.
        out.writeLong(this.payTime != null ? this.payTime.getTime() : 0);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.currency != null ? this.currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.id = Long.valueOf(in.readLong());
        this.payId = Long.valueOf(in.readLong());
        // Strings come back as whatever Serializer.deserialize yields, cast to String, so a String
        // must have been written at this position.
        this.type = (String) Serializer.deserialize(in);
        this.referenceNumber = (String) Serializer.deserialize(in);
        this.userId = Long.valueOf(in.readLong());
        this.requestId = Long.valueOf(in.readLong());
        this.amount = Double.valueOf(in.readDouble());
        long payTimeTime = in.readLong();
        // 0 is taken as the null marker, so a payTime of exactly the epoch also reads back as
        // null.
        this.payTime = payTimeTime != 0 ? new Date(payTimeTime) : null;
        this.title = (String) Serializer.deserialize(in);
        this.currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 7;
    }
}
