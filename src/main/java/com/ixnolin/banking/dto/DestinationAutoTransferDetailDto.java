/*
 * Reads one automatic-transfer record: source and destination deposits, two serials, a success
 * flag, requested and transferred amounts, a document number, two optional dates and a type
 * string. readFrom fills every field from the stream in a fixed order that interleaves strings and
 * primitives. The getters then return the values unchanged. The class extends BaseDto directly, so
 * it reads no GeneralDto header itself; DestinationAutoTransferDetailsDto reads one header before
 * its list of these records.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public final class DestinationAutoTransferDetailDto extends BaseDto {


    private String sourceDeposit;
    private String destinationDeposit;
    private String serial;
    private String transactionSerial;
    private Boolean successful;
    private Double requestedAmount;
    private String docNumber;
    private Date transactionDate;
    private Date transferredDate;
    private Double transferredAmount;
    private String autoWithdrawalType;

    public final String getSourceDeposit() {
        return this.sourceDeposit;
    }

    @Override
    public final void readFrom(final DataInputStream dis
    ) throws IOException {

        // This order is the wire format: four strings, a boolean, a double, a string, two longs, a
        // double and a string. Reading any field early or late misaligns every value after it.
        this.sourceDeposit = (String) DataReader.readObject(dis);
        this.destinationDeposit = (String) DataReader.readObject(dis);
        this.serial = (String) DataReader.readObject(dis);
        this.transactionSerial = (String) DataReader.readObject(dis);
        this.successful = new Boolean(dis.readBoolean());
        this.requestedAmount = new Double(dis.readDouble());
        this.docNumber = (String) DataReader.readObject(dis);
        // A zero timestamp means the date is absent, and the field stays null. A non-zero value
        // such as 1000 becomes a Date one second after the epoch.
        final long transactionDate = dis.readLong();
        if (transactionDate != 0L)
            this.transactionDate = new Date(transactionDate);
        final long transferredDate = dis.readLong();
        if (transferredDate != 0L)
            this.transferredDate = new Date(transferredDate);
        // The transferred amount is read after both dates, while requestedAmount is read before
        // them, so the two amounts are not adjacent in the stream.
        this.transferredAmount = new Double(dis.readDouble());
        this.autoWithdrawalType = (String) DataReader.readObject(dis);
    }

    public final String getDestinationDeposit() {
        return this.destinationDeposit;
    }

    public final String getSerial() {
        return this.serial;
    }

    public final String getTransactionSerial() {
        return this.transactionSerial;
    }

    public final Boolean getSuccessful() {
        return this.successful;
    }

    public final Double getRequestedAmount() {
        return this.requestedAmount;
    }

    public final String getDocNumber() {
        return this.docNumber;
    }

    public final Date getTransactionDate() {
        return this.transactionDate;
    }

    public final Date getTransferredDate() {
        return this.transferredDate;
    }

    public final Double getTransferredAmount() {
        return this.transferredAmount;
    }

    public final String getAutoWithdrawalType() {
        return this.autoWithdrawalType;
    }


    @Override
    public final String toString() {
        // Dates print without quotes through Date.toString, and a null date prints as null.
        return "DestinationAutoTransferDetailDto{" + "sourceDeposit=\'" + this.sourceDeposit + '\'' +
                ", destinationDeposit=\'" + this.destinationDeposit + '\'' +
                ", serial=\'" + this.serial + '\'' +
                ", transactionSerial=\'" + this.transactionSerial + '\'' +
                ", successful=" + this.successful +
                ", requestedAmount=" + this.requestedAmount +
                ", docNumber=\'" + this.docNumber + '\'' +
                ", transactionDate=" + this.transactionDate +
                ", transferredDate=" + this.transferredDate +
                ", transferredAmount=" + this.transferredAmount +
                ", autoWithdrawalType=\'" + this.autoWithdrawalType + '\'' +
                '}';
    }
}
