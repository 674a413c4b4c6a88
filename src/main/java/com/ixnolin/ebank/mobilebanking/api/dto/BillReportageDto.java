/*
 * Holds the report on one bill after the parent's fields: amount and currency as strings, pay date
 * as long milliseconds, then reference number, sub-company code, title and type as strings, then a
 * paid flag. Both write and read call the parent first, so the parent's fields lead the record and
 * these fields follow in one fixed order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Report on one bill: what it is and whether it is paid.
 */
public class BillReportageDto extends GeneralDto {
    private String amount;
    private String currency;
    private Date payDate;
    private String referenceNumber;
    private String subCompanyCode;
    private String title;
    private String type;
    private boolean paid;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getSubCompanyCode() {
        return subCompanyCode;
    }

    public void setSubCompanyCode(String subCompanyCode) {
        this.subCompanyCode = subCompanyCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // The amount travels as a string, not a number, so its text is sent as it is, and a null
        // amount becomes an empty string.
        Serializer.serialize(this.amount != null ? this.amount : "", out);
        Serializer.serialize(this.currency != null ? this.currency : "", out);
        // An unset pay date is sent as 0; read turns 0 back into null, so a date at the epoch
        // itself also reads back as null.
        out.writeLong(this.payDate != null ? this.payDate.getTime() : 0);
        Serializer.serialize(this.referenceNumber != null ? this.referenceNumber : "", out);
        Serializer.serialize(this.subCompanyCode != null ? this.subCompanyCode : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.type != null ? this.type : "", out);
        // Primitive, so paid is always written as a single boolean byte with no null case.
        out.writeBoolean(this.paid);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // Must run before the subclass reads so the stream is positioned past the parent's fields.
        super.read(in);
        this.amount = (String) Serializer.deserialize(in);
        this.currency = (String) Serializer.deserialize(in);
        long payDateTime = in.readLong();
        this.payDate = payDateTime != 0 ? new Date(payDateTime) : null;
        this.referenceNumber = (String) Serializer.deserialize(in);
        this.subCompanyCode = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.type = (String) Serializer.deserialize(in);
        this.paid = in.readBoolean();
    }

    @Override
    public short getSerialVersionId() {
        return 86;
    }
}
