/*
 * Turns one automatic transfer record from a binary stream into fields that the getters then
 * return unchanged. readFrom reads, strictly in this order, three strings through
 * DataReader.readObject, two dates sent as epoch milliseconds, a status string, a one-byte flag
 * and five long counters.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One automatic transfer entry, read by AutoTransfersDto as an array element. Its readFrom must
 * consume exactly the bytes of one entry. It makes no super.readFrom call, so the entry starts
 * directly with the serial.
 */
public class AutoTransferDto extends BaseDto {
    private String serial;
    private String sourceDepositNumber;
    private String note;
    private Date registerDate;
    private Date startDate;
    private String status;
    /**
     * Boxed, yet readFrom always sets it to Boolean.TRUE or Boolean.FALSE, so it is null only on
     * an instance whose readFrom has not run.
     */
    private Boolean disable;
    private long transactionCount;
    private long unProcessedCount;
    private long failedCount;
    private long suspendedCount;
    private long successTransactionCount;

    public AutoTransferDto() {
    }

    public final String getSerial() {
        return serial;
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        // Each cast to String throws ClassCastException if the value decoded at this position is
        // of another type, so the read order must match the sender's layout exactly.
        serial = (String) DataReader.readObject(dataInputStream);
        sourceDepositNumber = (String) DataReader.readObject(dataInputStream);
        note = (String) DataReader.readObject(dataInputStream);
        // A raw value of 0 marks an absent date and leaves registerDate null; any other value,
        // negative included, becomes a Date that many milliseconds from the epoch, e.g. 1000 is
        // one second past it.
        long rawDate1 = dataInputStream.readLong();
        if (rawDate1 != 0) {
            registerDate = new Date(rawDate1);
        }
        // Same zero-means-absent rule as registerDate, applied to the next eight bytes.
        long rawDate2 = dataInputStream.readLong();
        if (rawDate2 != 0) {
            startDate = new Date(rawDate2);
        }
        status = (String) DataReader.readObject(dataInputStream);
        // readBoolean consumes one byte and treats any nonzero byte as true.
        disable = dataInputStream.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
        // Five longs end the entry.
        transactionCount = dataInputStream.readLong();
        unProcessedCount = dataInputStream.readLong();
        failedCount = dataInputStream.readLong();
        suspendedCount = dataInputStream.readLong();
        successTransactionCount = dataInputStream.readLong();
    }

    public final String getSourceDepositNumber() {
        return sourceDepositNumber;
    }

    public final String getNote() {
        return note;
    }

    public final Date getRegisterDate() {
        return registerDate;
    }

    public final Date getStartDate() {
        return startDate;
    }

    public final String getStatus() {
        return status;
    }

    public final Boolean getDisable() {
        return disable;
    }

    public final long getTransactionCount() {
        return transactionCount;
    }

    public final long getUnProcessedCount() {
        return unProcessedCount;
    }

    public final long getFailedCount() {
        return failedCount;
    }

    public final long getSuspendedCount() {
        return suspendedCount;
    }

    public final long getSuccessTransactionCount() {
        return successTransactionCount;
    }

    @Override
    public String toString() {
        return "AutoTransferDto{" +
                "serial='" + serial + '\'' +
                ", sourceDepositNumber='" + sourceDepositNumber + '\'' +
                ", note='" + note + '\'' +
                ", registerDate=" + registerDate +
                ", startDate=" + startDate +
                ", status='" + status + '\'' +
                ", disable=" + disable +
                ", transactionCount=" + transactionCount +
                ", unProcessedCount=" + unProcessedCount +
                ", failedCount=" + failedCount +
                ", suspendedCount=" + suspendedCount +
                ", successTransactionCount=" + successTransactionCount +
                '}';
    }
}
