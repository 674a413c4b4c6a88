/*
 * Describes one loan's balance and repayment state and moves it through a binary stream after the
 * fields of GeneralDto. write and read both handle the parent first, then the same fourteen values
 * in the same order: loanNumber, amount, status, four int counters, penalty,
 * totalMaturedUnpaidAmount, automaticPaymentAccountNumber, the isMine and isPayable flags,
 * loanListStatus and currency. Numeric and boolean fields are primitives written raw, so they
 * default to 0 or false and never come back null.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoanDto extends GeneralDto {

    private String loanNumber;
    private double amount;
    private String status;
    /**
     * The four counters are each written with writeInt (4 bytes), in declaration order. No range
     * check is applied, so negative values pass through unchanged.
     */
    private int countOfPaid;
    private int countOfMaturedUnpaid;
    private int countOfImmatureUnpaid;
    private int delayForFirstUnpaid;
    private double penalty;
    private double totalMaturedUnpaidAmount;
    private String automaticPaymentAccountNumber;
    private boolean isMine;
    private boolean isPayable;
    /**
     * This field is separate from status, and each is written at its own position in the stream.
     */
    private String loanListStatus;
    private String currency;

    public String getLoanNumber() {
        return loanNumber;
    }

    public void setLoanNumber(String loanNumber) {
        this.loanNumber = loanNumber;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCountOfPaid() {
        return countOfPaid;
    }

    public void setCountOfPaid(int countOfPaid) {
        this.countOfPaid = countOfPaid;
    }

    public int getCountOfMaturedUnpaid() {
        return countOfMaturedUnpaid;
    }

    public void setCountOfMaturedUnpaid(int countOfMaturedUnpaid) {
        this.countOfMaturedUnpaid = countOfMaturedUnpaid;
    }

    public int getCountOfImmatureUnpaid() {
        return countOfImmatureUnpaid;
    }

    public void setCountOfImmatureUnpaid(int countOfImmatureUnpaid) {
        this.countOfImmatureUnpaid = countOfImmatureUnpaid;
    }

    public int getDelayForFirstUnpaid() {
        return delayForFirstUnpaid;
    }

    public void setDelayForFirstUnpaid(int delayForFirstUnpaid) {
        this.delayForFirstUnpaid = delayForFirstUnpaid;
    }

    public double getPenalty() {
        return penalty;
    }

    public void setPenalty(double penalty) {
        this.penalty = penalty;
    }

    public double getTotalMaturedUnpaidAmount() {
        return totalMaturedUnpaidAmount;
    }

    public void setTotalMaturedUnpaidAmount(double totalMaturedUnpaidAmount) {
        this.totalMaturedUnpaidAmount = totalMaturedUnpaidAmount;
    }

    public void setAutomaticPaymentAccountNumber(String automaticPaymentAccountNumber) {
        this.automaticPaymentAccountNumber = automaticPaymentAccountNumber;
    }

    public String getAutomaticPaymentAccountNumber() {
        return automaticPaymentAccountNumber;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public boolean isPayable() {
        return isPayable;
    }

    public void setPayable(boolean payable) {
        isPayable = payable;
    }

    public String getLoanListStatus() {
        return loanListStatus;
    }

    /**
     * The parameter is named status but it sets loanListStatus; the status field is not touched.
     */
    public void setLoanListStatus(String status) {
        this.loanListStatus = status;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Fields here are listed in a different order from the stream, and nothing depends on that
        // order.
        return "LoanDto{" +
                "loanNumber='" + loanNumber + '\'' +
                ", amount=" + amount +
                ", countOfPaid=" + countOfPaid +
                ", countOfMaturedUnpaid=" + countOfMaturedUnpaid +
                ", countOfImmatureUnpaid=" + countOfImmatureUnpaid +
                ", delayForFirstUnpaid=" + delayForFirstUnpaid +
                ", penalty=" + penalty +
                ", totalMaturedUnpaidAmount=" + totalMaturedUnpaidAmount +
                ", status='" + status + '\'' +
                ", automaticPaymentAccountNumber=" + automaticPaymentAccountNumber +
                ", isMine=" + isMine +
                ", loanListStatus=" + loanListStatus +
                ", isPayable=" + isPayable +
                ", currency=" + currency +
                '}';
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // Parent values first, matching super.read in read.
        super.write(out);
        Serializer.serialize((loanNumber != null ? loanNumber : ""), out);
        // amount, penalty and totalMaturedUnpaidAmount are written as 8-byte doubles at the
        // positions read expects.
        out.writeDouble(amount);
        // status is handed to Serializer as it stands, without the empty-string substitution used
        // for the other strings, so the result for a null status depends on Serializer.
        Serializer.serialize(status , out);
        out.writeInt(countOfPaid);
        out.writeInt(countOfMaturedUnpaid);
        out.writeInt(countOfImmatureUnpaid);
        out.writeInt(delayForFirstUnpaid);
        out.writeDouble(penalty);
        out.writeDouble(totalMaturedUnpaidAmount);
        Serializer.serialize((automaticPaymentAccountNumber != null ? automaticPaymentAccountNumber : ""), out);
        // isMine is written before isPayable; read takes the two bytes in that same order.
        out.writeBoolean(isMine);
        out.writeBoolean(isPayable);
        Serializer.serialize((loanListStatus != null ? loanListStatus : ""), out);
        Serializer.serialize((currency != null ? currency : ""), out);

    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        loanNumber = (String) Serializer.deserialize(in);
        // Primitive reads replace the fields outright, so no value from before the read survives.
        amount = in.readDouble();
        status = (String) Serializer.deserialize(in);
        countOfPaid = in.readInt();
        countOfMaturedUnpaid = in.readInt();
        countOfImmatureUnpaid = in.readInt();
        delayForFirstUnpaid = in.readInt();
        penalty = in.readDouble();
        totalMaturedUnpaidAmount = in.readDouble();
        automaticPaymentAccountNumber = (String) Serializer.deserialize(in);
        // Swapping these two reads would silently exchange the flags, since both are single
        // booleans.
        isMine = in.readBoolean();
        isPayable = in.readBoolean();
        loanListStatus = (String) Serializer.deserialize(in);
        currency = (String) Serializer.deserialize(in);

    }

    @Override
    public short getSerialVersionId() {
        // Per-class number returned to GeneralDto's contract.
        return 25;
    }
}
