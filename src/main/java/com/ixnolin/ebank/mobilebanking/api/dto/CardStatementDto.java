/*
 * Models one statement line and writes amount, balance, transaction time and statement number
 * straight to the stream without calling the parent's write or read. Null numbers become 0 and a
 * null statement number becomes empty on the way out. read restores the fields in the same order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One line of a card statement.
 */
public class CardStatementDto extends BaseDto {
    private Double amount;
    private Double balance;
    private Date transactionDate;
    private String statementNumber;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getStatementNumber() {
        return statementNumber;
    }

    public void setStatementNumber(String statementNumber) {
        this.statementNumber = statementNumber;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeDouble(this.amount != null ? this.amount : 0);
        out.writeDouble(this.balance != null ? this.balance : 0);
        // A null date is sent as 0 ms, and read turns 0 back into null, so a date at exactly the
        // epoch also comes back as null.
        out.writeLong(this.transactionDate != null ? this.transactionDate.getTime() : 0);
        Serializer.serialize(this.statementNumber != null ? this.statementNumber : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // Amount and balance come back boxed and never null: a null written earlier reads as 0.0.
        this.amount = Double.valueOf(in.readDouble());
        this.balance = Double.valueOf(in.readDouble());
        long transactionDateTime = in.readLong();
        this.transactionDate = transactionDateTime != 0 ? new Date(transactionDateTime) : null;
        this.statementNumber = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 10;
    }
}
