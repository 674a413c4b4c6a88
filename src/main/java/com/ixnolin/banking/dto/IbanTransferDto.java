/*
 * Reads a transfer record: the ServiceConstraintDto part first, then a transfer id, a reference
 * id, a destination IBAN, a source deposit, an amount and a status.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class IbanTransferDto extends ServiceConstraintDto {


    private Long transferId;
    private String referenceId;
    private long amount;
    private String destinationIbanNumber;
    private String sourceDeposit;
    private String status;

    public final Long getTransferId() {
        return this.transferId;
    }

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        // The stream order differs from the declared field order: amount is an eight-byte long
        // read after the two account strings, not after referenceId. amount stays a primitive
        // long, so it is 0 rather than null before readFrom.
        super.readFrom(dis);
        this.transferId = new Long(dis.readLong());
        this.referenceId = (String) DataReader.readObject(dis);
        this.destinationIbanNumber = (String) DataReader.readObject(dis);
        this.sourceDeposit = (String) DataReader.readObject(dis);
        this.amount = dis.readLong();
        this.status = (String) DataReader.readObject(dis);
    }

    public final String getReferenceId() {
        return this.referenceId;
    }

    @Override
    public String toString() {
        // transferId is left out of the printed text.
        return "IbanTransferDto{" + "referenceId=\'" + this.referenceId + '\'' +
                ", amount=" + this.amount +
                ", destinationIbanNumber=\'" + this.destinationIbanNumber + '\'' +
                ", sourceDeposit=\'" + this.sourceDeposit + '\'' +
                ", status=\'" + this.status + '\'' +
                '}';
    }


}
