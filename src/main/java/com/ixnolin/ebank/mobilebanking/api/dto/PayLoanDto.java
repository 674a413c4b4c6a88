/*
 * Carries a loan repayment request: loan and document identifiers, price, request id, pan, owner,
 * a pay-id flag and currency. It streams these after ServiceConstraintDto's fields. write sends
 * the parent's fields and then seven values, and adds the flag and currency only when the
 * inherited isWritingTheLengthOfArrayElement() returns true. read always consumes all nine values,
 * so any stream it reads must include those two. toString passes pan through LogProvider.changePan
 * before printing.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;
import com.ixnolin.ebank.mobilebanking.api.utilites.LogProvider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayLoanDto extends ServiceConstraintDto {

    private String documentTitle;
    private String documentNumber;
    private String loanNumber;
    private Double price;
    private Long requestId;
    private String pan;
    private String loanOwner;
    /**
     * This boxed flag stays null until setPayIdRequired is called, so isPayIdRequired() can return
     * null.
     */
    private Boolean isPayIdRequired;
    private String currency;

    public String getLoanNumber() {
        return loanNumber;
    }

    public void setLoanNumber(String loanNumber) {
        this.loanNumber = loanNumber;
    }

    public String getDocumentTitle() {
        return documentTitle;
    }

    public void setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getPan() {
        return pan;
    }

    public void setLoanOwner(String loanOwner) {
        this.loanOwner = loanOwner;
    }

    public String getLoanOwner() {
        return loanOwner;
    }

    public Boolean isPayIdRequired() {
        return isPayIdRequired;
    }

    /**
     * The setter takes a primitive, so after this call the flag is never null.
     */
    public void setPayIdRequired(boolean payIdRequired) {
        isPayIdRequired = payIdRequired;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // pan is shown only through LogProvider.changePan; the other fields appear as stored, one
        // per line.
        return "PayLoanDto{" + '\n' +
                "  documentTitle='" + documentTitle + '\'' + '\n' +
                ", documentNumber='" + documentNumber + '\'' + '\n' +
                ", loanNumber='" + loanNumber + '\'' + '\n' +
                ", price='" + price + '\'' + '\n' +
                ", requestId='" + requestId + '\'' + '\n' +
                ", pan='" + LogProvider.changePan(pan) + '\'' + '\n' +
                ", loanOwner='" + loanOwner + '\'' + '\n' +
                ", isPayIdRequired='" + isPayIdRequired + '\'' + '\n' +
                ", currency='" + currency + '\'' +
                ",}";
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // documentNumber is written before documentTitle, the reverse of their declaration order;
        // read uses the same order.
        Serializer.serialize(documentNumber != null ? documentNumber : "", out);
        Serializer.serialize(documentTitle != null ? documentTitle : "", out);
        Serializer.serialize(loanNumber != null ? loanNumber : "", out);
        // A null price goes out as 0.0 and a null requestId as 0, and both come back as non-null
        // zeros.
        out.writeDouble(price != null ? price : 0);
        out.writeLong(requestId != null ? requestId : 0);
        Serializer.serialize(pan != null ? pan : "", out);
        Serializer.serialize(loanOwner != null ? loanOwner : "", out);
        // The flag and currency are appended only when the inherited check is true. If it is
        // false, the stream ends after loanOwner for this object.
        if (isWritingTheLengthOfArrayElement()) {
            out.writeBoolean(isPayIdRequired != null ? isPayIdRequired : false);
            Serializer.serialize(currency != null ? currency : "", out);
        }

    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // Parent values first, matching super.write.
        super.read(in);
        documentNumber = (String) Serializer.deserialize(in);
        documentTitle = (String) Serializer.deserialize(in);
        loanNumber = (String) Serializer.deserialize(in);
        // After read, price and requestId are always non-null boxes.
        price = new Double(in.readDouble());
        requestId = new Long(in.readLong());
        pan = (String) Serializer.deserialize(in);
        loanOwner = (String) Serializer.deserialize(in);
        // Maps the byte to the shared Boolean constants, so the field is never null after read.
        isPayIdRequired = in.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
        // currency is the last value read, and it matches the last value inside the conditional
        // block of write.
        currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        // Per-class number returned to the parent's contract.
        return 32;
    }
}
