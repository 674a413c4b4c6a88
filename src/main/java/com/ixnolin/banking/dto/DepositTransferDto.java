/*
 * Holds the details of a transfer between two deposits. The ServiceConstraintDto part is read
 * first, then the user and request ids, the source and destination deposits, the amount, the
 * destination owner and the referral number. Getters expose the request id, owner and referral
 * number. toString prints every field of this class but none of the inherited ones.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositTransferDto extends ServiceConstraintDto {


    private Long userId;
    private Long requestId;
    private String sourceDeposit;
    private String destinationDeposit;
    private Double amount;
    private String destinationDepositOwner;
    private String referralNumber;

    public final Long getRequestId() {
        return this.requestId;
    }

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        // The superclass values come first in the stream, so super.readFrom must run before the
        // local reads. userId and requestId are eight-byte longs and amount is an eight-byte
        // double; each is boxed as it is read.
        super.readFrom(dis);
        this.userId = new Long(dis.readLong());
        this.requestId = new Long(dis.readLong());
        this.sourceDeposit = (String) DataReader.readObject(dis);
        this.destinationDeposit = (String) DataReader.readObject(dis);
        this.amount = new Double(dis.readDouble());
        this.destinationDepositOwner = (String) DataReader.readObject(dis);
        this.referralNumber = (String) DataReader.readObject(dis);
    }

    public final String getDestinationDepositOwner() {
        return this.destinationDepositOwner;
    }

    public final String getReferralNumber() {
        return this.referralNumber;
    }

    @Override
    public String toString() {
        return "DepositTransferDto{userId=" + this.userId +
                ", requestId=" + this.requestId +
                ", sourceDeposit=\'" + this.sourceDeposit + '\'' +
                ", destinationDeposit=\'" + this.destinationDeposit + '\'' +
                ", amount=" + this.amount +
                ", destinationDepositOwner=\'" + this.destinationDepositOwner + '\'' +
                ", referralNumber=\'" + this.referralNumber + '\'' +
                '}';
    }

}
