/*
 * Holds a top-up's titles, reference number, currency, requested and applied amounts as text, and
 * a numeric request id, and serializes them after the GeneralDto fields. write() emits six strings
 * followed by the request id as an eight-byte long, and read() consumes the same sequence.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TopupDto extends GeneralDto {
    private String title;
    private String foreignTitle;
    private String referenceNumber;
    private String currency;
    private String amount;
    /**
     * appliedAmount is kept separate from amount. Both are opaque strings here, with no arithmetic
     * between them.
     */
    private String appliedAmount;
    /**
     * Boxed so that it can be unset. write() sends null as 0, and read() always assigns a Long, so
     * a round trip turns null into 0.
     */
    private Long requestId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public void setForeignTitle(String foreignTitle) {
        this.foreignTitle = foreignTitle;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAppliedAmount() {
        return appliedAmount;
    }

    public void setAppliedAmount(String appliedAmount) {
        this.appliedAmount = appliedAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    private java.util.Date date;

    public java.util.Date getDate() {
        return date;
    }

    public void read(DataInputStream dataInputStream) throws IOException {
        // Base fields come first here and in write(), which keeps the two methods aligned.
        super.read(dataInputStream);
        // Fields are read in exactly the order write() emits them: title, foreign title, reference
        // number, currency, amount, applied amount, request id.
        this.title = (String) Serializer.deserialize(dataInputStream);
        this.foreignTitle = (String) Serializer.deserialize(dataInputStream);
        this.referenceNumber = (String) Serializer.deserialize(dataInputStream);
        this.currency = (String) Serializer.deserialize(dataInputStream);
        this.amount = (String) Serializer.deserialize(dataInputStream);
        this.appliedAmount = (String) Serializer.deserialize(dataInputStream);
        // Reads the trailing eight-byte id, after which this object's part of the stream is fully
        // consumed.
        this.requestId = new Long(dataInputStream.readLong());
    }

    public void write(DataOutputStream dataOutputStream) throws IOException {
        super.write(dataOutputStream);
        // A null string goes out as an empty string, so each slot on the stream is always present.
        Serializer.serialize((title != null) ? title : "", dataOutputStream);
        Serializer.serialize((foreignTitle != null) ? foreignTitle : "", dataOutputStream);
        Serializer.serialize((referenceNumber != null) ? referenceNumber : "", dataOutputStream);
        Serializer.serialize((currency != null) ? currency : "", dataOutputStream);
        Serializer.serialize((amount != null) ? amount : "", dataOutputStream);
        Serializer.serialize((appliedAmount != null) ? appliedAmount : "", dataOutputStream);
        dataOutputStream.writeLong((requestId != null) ? requestId.longValue() : 0L);
    }

    @Override
    public String toString() {
        return "TopupDto{" + "\n" +
                "  title='" + title + '\'' + "\n" +
                ",  foreignTitle='" + foreignTitle + '\'' + "\n" +
                ",  referenceNumber='" + referenceNumber + '\'' + "\n" +
                ",  currency='" + currency + '\'' + "\n" +
                ",  amount='" + amount + '\'' + "\n" +
                ",  appliedAmount='" + appliedAmount + '\'' +
                ",}";
    }

    @Override
    public short getSerialVersionId() {
        return 74;
    }
}
