/*
 * Holds one loan summary and writes or reads it as a flat record with no parent fields: loan
 * number, amount as an eight-byte double, status, payable flag, list status, detail flag and
 * currency. Null strings go out as empty strings and a null amount as 0.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Summary of one loan in the loan list.
 */
public class BaseLoanDto extends BaseDto {
    private String loanNumber;
    private Double amount;
    private String status;
    private boolean payable;
    private String listStatus;
    private boolean detailAvailable;
    private String currency;

    public String getLoanNumber() {
        return loanNumber;
    }

    public void setLoanNumber(String loanNumber) {
        this.loanNumber = loanNumber;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPayable() {
        return payable;
    }

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    public String getListStatus() {
        return listStatus;
    }

    public void setListStatus(String listStatus) {
        this.listStatus = listStatus;
    }

    public boolean isDetailAvailable() {
        return detailAvailable;
    }

    public void setDetailAvailable(boolean detailAvailable) {
        this.detailAvailable = detailAvailable;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.loanNumber != null ? this.loanNumber : "", out);
        // A null amount and a real 0 write the same bytes, so the reader cannot tell them apart;
        // null writes 0.0 and reads back as Double 0.0.
        out.writeDouble(this.amount != null ? this.amount : 0);
        Serializer.serialize(this.status != null ? this.status : "", out);
        // Primitive flags have no null case and are written as they are, one byte each.
        out.writeBoolean(this.payable);
        Serializer.serialize(this.listStatus != null ? this.listStatus : "", out);
        out.writeBoolean(this.detailAvailable);
        Serializer.serialize(this.currency != null ? this.currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // Read order must match write exactly, with strings and primitives interleaved; reading a
        // string where a double was written would misread every later field.
        this.loanNumber = (String) Serializer.deserialize(in);
        // Boxed after reading, so amount is never null once read.
        this.amount = Double.valueOf(in.readDouble());
        this.status = (String) Serializer.deserialize(in);
        this.payable = in.readBoolean();
        this.listStatus = (String) Serializer.deserialize(in);
        this.detailAvailable = in.readBoolean();
        this.currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 24;
    }
}
