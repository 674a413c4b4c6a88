/*
 * Holds one loan's state as decoded from a stream: amounts, installment counts, penalty, payment
 * account and flags. readFrom reads the GeneralDto part first and then thirteen values in a fixed
 * sequence. It mixes object reads through DataReader.readObject with primitive DataInputStream
 * reads, so any change to the sequence breaks decoding of every value after it. setStatus is the
 * only setter, and toString renders all thirteen fields.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class LoanDto extends GeneralDto
{
    private String loanNumber;
    private double amount;
    private String status;
    private int countOfPaid;
    private int countOfMaturedUnpaid;
    private int countOfImmatureUnpaid;
    private int delayForFirstUnpaid;
    private double penalty;
    private double totalMaturedUnpaidAmount;
    private String automaticPaymentAccountNumber;
    private boolean isMine;
    private boolean isPayable;
    private String loanListStatus;

    public final String getLoanNumber()
    {
        return loanNumber;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);

        // Strings come through DataReader.readObject and are cast, so if the stream yields another
        // object type here the cast throws ClassCastException.
        loanNumber = (String) DataReader.readObject(istr);
        // Primitives are read directly with no null marker: doubles and ints take 8 and 4
        // big-endian bytes, and booleans take one byte. These fields therefore always hold a value
        // after readFrom.
        amount = istr.readDouble();
        status = (String) DataReader.readObject(istr);
        countOfPaid = istr.readInt();
        countOfMaturedUnpaid = istr.readInt();
        countOfImmatureUnpaid = istr.readInt();
        delayForFirstUnpaid = istr.readInt();
        penalty = istr.readDouble();
        totalMaturedUnpaidAmount = istr.readDouble();
        automaticPaymentAccountNumber = (String) DataReader.readObject(istr);
        isMine = istr.readBoolean();
        isPayable = istr.readBoolean();
        loanListStatus = (String) DataReader.readObject(istr);
    }

    /**
     * Overwrites the status read from the stream; a later readFrom call replaces it again.
     */
    public final void setStatus(String status)
    {
        this.status = status;
    }

    public final double getAmount()
    {
        return amount;
    }

    public final String getStatus()
    {
        return status;
    }

    public final int getCountOfPaid()
    {
        return countOfPaid;
    }

    public final int getCountOfMaturedUnpaid()
    {
        return countOfMaturedUnpaid;
    }

    public final int getCountOfImmatureUnpaid()
    {
        return countOfImmatureUnpaid;
    }

    public final int getDelayForFirstUnpaid()
    {
        return delayForFirstUnpaid;
    }

    public final double getPenalty()
    {
        return penalty;
    }

    public final double getTotalMaturedUnpaidAmount()
    {
        return totalMaturedUnpaidAmount;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("LoanDto{loanNumber='").append(loanNumber).append('\'').append(", amount=")
                .append(amount).append(", countOfPaid=").append(countOfPaid)
                .append(", countOfMaturedUnpaid=").append(countOfMaturedUnpaid).append(", countOfImmatureUnpaid=")
                .append(countOfImmatureUnpaid).append(", delayForFirstUnpaid=").append(delayForFirstUnpaid).append(", penalty=")
                .append(penalty).append(", totalMaturedUnpaidAmount=").append(totalMaturedUnpaidAmount).append(", status='")
                .append(status).append('\'').append(", automaticPaymentAccountNumber=").append(automaticPaymentAccountNumber)
                .append(", isMine=").append(isMine).append(", loanListStatus=").append(loanListStatus).append(", isPayable=").append(isPayable).append('}').
                toString();
    }
}
