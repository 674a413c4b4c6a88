/*
 * Carries the current bill of a phone number after the GeneralDto header. Most fields, amount
 * included, are strings sent with an empty-string default; date and requestId are the only longs.
 * write and read walk the same field order: amount, billId, currency, date, foreignTitle, payId,
 * referenceNumber, requestId, title. Any change must be made to both.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The current bill of a phone number.
 */
public class HotBillingDto extends GeneralDto {
    /**
     * Held as text, so this class does no numeric conversion or rounding on it.
     */
    private String amount;
    private String billId;
    private String currency;
    /**
     * This is a separate field from the header date in GeneralDto, and both go on the wire.
     * getDate and setDate here override the header's accessors, so callers of getDate see this
     * bill date, not the header date.
     */
    private Date date;
    private String foreignTitle;
    private String payId;
    private String referenceNumber;
    private Long requestId;
    private String title;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public void setForeignTitle(String foreignTitle) {
        this.foreignTitle = foreignTitle;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        Serializer.serialize(this.amount != null ? this.amount : "", out);
        Serializer.serialize(this.billId != null ? this.billId : "", out);
        Serializer.serialize(this.currency != null ? this.currency : "", out);
        // The bill date follows currency. A null date is sent as 0, and read maps 0 back to null.
        out.writeLong(this.date != null ? this.date.getTime() : 0);
        Serializer.serialize(this.foreignTitle != null ? this.foreignTitle : "", out);
        Serializer.serialize(this.payId != null ? this.payId : "", out);
        Serializer.serialize(this.referenceNumber != null ? this.referenceNumber : "", out);
        // A null requestId is sent as 0 and reads back as Long 0, not null.
        out.writeLong(this.requestId != null ? this.requestId : 0);
        Serializer.serialize(this.title != null ? this.title : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.amount = (String) Serializer.deserialize(in);
        this.billId = (String) Serializer.deserialize(in);
        this.currency = (String) Serializer.deserialize(in);
        long dateTime = in.readLong();
        this.date = dateTime != 0 ? new Date(dateTime) : null;
        this.foreignTitle = (String) Serializer.deserialize(in);
        this.payId = (String) Serializer.deserialize(in);
        this.referenceNumber = (String) Serializer.deserialize(in);
        this.requestId = Long.valueOf(in.readLong());
        this.title = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 83;
    }
}
