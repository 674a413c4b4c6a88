/*
 * Holds one record of an automatic transfer between two deposits and turns it to and from a binary
 * stream. write emits thirteen values in a fixed order. It first sends four strings through
 * Serializer, then two doubles and another string. Next come two dates as epoch-millisecond longs,
 * then a string, a boolean and two more strings. read consumes the values in the same order, so
 * adding, removing or moving a field means changing both methods together. Nulls are never
 * written: strings become "", numbers 0, dates 0 and the flag false, so a round trip turns absent
 * amounts into 0.0 and an absent flag into false.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class AutoTransferDetailDto extends BaseDto {
    private String serial;
    private String documentNumber;
    private String sourceDepositNumber;
    private String destinationDepositNumber;
    /**
     * Both amounts are boxed so they can be unset in memory, but on the wire an unset amount is
     * written as 0 and reads back as 0.0, not null.
     */
    private Double requestedAmount;
    private Double transferredAmount;
    /**
     * Kept as text, not as a number, and sent through Serializer like the other string fields.
     */
    private String transactionCount;
    private Date transactionDate;
    private Date transferredDate;
    private String status;
    /**
     * Boxed flag; write sends false for null and read always creates a new Boolean, so after a
     * read it is never null.
     */
    private Boolean isSuccessful;
    private String autoWithdrawalType;
    private String currency;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getSourceDepositNumber() {
        return sourceDepositNumber;
    }

    public void setSourceDepositNumber(String sourceDepositNumber) {
        this.sourceDepositNumber = sourceDepositNumber;
    }

    public String getDestinationDepositNumber() {
        return destinationDepositNumber;
    }

    public void setDestinationDepositNumber(String destinationDepositNumber) {
        this.destinationDepositNumber = destinationDepositNumber;
    }

    public Double getRequestedAmount() {
        return requestedAmount;
    }

    public void setRequestedAmount(Double requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public Double getTransferredAmount() {
        return transferredAmount;
    }

    public void setTransferredAmount(Double transferredAmount) {
        this.transferredAmount = transferredAmount;
    }

    public String getTransactionCount() {
        return transactionCount;
    }

    public void setTransactionCount(String transactionCount) {
        this.transactionCount = transactionCount;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public Date getTransferredDate() {
        return transferredDate;
    }

    public void setTransferredDate(Date transferredDate) {
        this.transferredDate = transferredDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(Boolean successful) {
        isSuccessful = successful;
    }

    public String getAutoWithdrawalType() {
        return autoWithdrawalType;
    }

    public void setAutoWithdrawalType(String autoWithdrawalType) {
        this.autoWithdrawalType = autoWithdrawalType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * write object data to stream
     *
     * @param dataOutputStream stream
     * @throws java.io.IOException on error
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        // Each string field is swapped for "" when null before it reaches Serializer, so this
        // method never hands Serializer a null.
        Serializer.serialize(serial != null ? serial : "", dataOutputStream);
        Serializer.serialize(documentNumber != null ? documentNumber : "", dataOutputStream);
        Serializer.serialize(sourceDepositNumber != null ? sourceDepositNumber : "", dataOutputStream);
        Serializer.serialize(destinationDepositNumber != null ? destinationDepositNumber : "", dataOutputStream);
        // An unset amount goes out as 0, and read cannot tell it from a real zero amount.
        dataOutputStream.writeDouble(requestedAmount != null ? requestedAmount : 0);
        dataOutputStream.writeDouble(transferredAmount != null ? transferredAmount : 0);
        Serializer.serialize(transactionCount != null ? transactionCount : "", dataOutputStream);
        // A null date is sent as 0 millis and read treats 0 as no date, so a Date at exactly the
        // epoch would not come back.
        if (transactionDate != null) {
            dataOutputStream.writeLong(transactionDate.getTime());
        } else {
            dataOutputStream.writeLong(0);
        }
        if (transferredDate != null) {
            dataOutputStream.writeLong(transferredDate.getTime());
        } else {
            dataOutputStream.writeLong(0);
        }
        Serializer.serialize(status != null ? status : "", dataOutputStream);
        // Both null and false go out as false.
        dataOutputStream.writeBoolean(isSuccessful != null && isSuccessful);
        Serializer.serialize(autoWithdrawalType != null ? autoWithdrawalType : "", dataOutputStream);
        Serializer.serialize(currency != null ? currency : "", dataOutputStream);
    }

    /**
     * read data from stream and set fields value
     *
     * @param dataInputStream stream
     * @throws java.io.IOException on error
     */
    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        // Values must be read in exactly the order write emitted them; the casts to String hold
        // because write gave Serializer a string in each of these slots.
        serial = (String) Serializer.deserialize(dataInputStream);
        documentNumber = (String) Serializer.deserialize(dataInputStream);
        sourceDepositNumber = (String) Serializer.deserialize(dataInputStream);
        destinationDepositNumber = (String) Serializer.deserialize(dataInputStream);
        requestedAmount = new Double(dataInputStream.readDouble());
        transferredAmount = new Double(dataInputStream.readDouble());
        transactionCount = (String) Serializer.deserialize(dataInputStream);
        // The same local holds both timestamps in turn; a 0 leaves the date field as it was rather
        // than clearing it, so reading into an object that already has a date keeps the old value.
        long date = dataInputStream.readLong();
        if (date != 0) {
            transactionDate = new Date(date);
        }
        date = dataInputStream.readLong();
        if (date != 0) {
            transferredDate = new Date(date);
        }
        status = (String) Serializer.deserialize(dataInputStream);
        // The boolean byte always becomes a non-null Boolean here, whatever the sender had in
        // memory.
        isSuccessful = new Boolean(dataInputStream.readBoolean());
        autoWithdrawalType = (String) Serializer.deserialize(dataInputStream);
        currency = (String) Serializer.deserialize(dataInputStream);
    }

    /**
     * get serial id that every serializable class must have fix id and distinct from other objects
     *
     * @return serial id
     */
    @Override
    public short getSerialVersionId() {
        // Fixed id 38, which must not clash with the ids of the other DTOs here (3, 6, 8, 18, 20).
        return 38;
    }

    @Override
    public String toString() {
        // Both dates are left out of this text, and the fields follow one another without
        // separators.
        return "AutoTransferDto{" +
                "serial='" + serial + '\'' +
                "documentNumber='" + documentNumber + '\'' +
                "sourceDepositNumber='" + sourceDepositNumber + '\'' +
                "destinationDepositNumber='" + destinationDepositNumber + '\'' +
                "requestedAmount='" + requestedAmount + '\'' +
                "transferredAmount='" + transferredAmount + '\'' +
                "transactionCount='" + transactionCount + '\'' +
                "status='" + status + '\'' +
                "isSuccessful='" + isSuccessful + '\'' +
                "autoWithdrawalType='" + autoWithdrawalType + '\'' +
                "currency='" + currency + '\'' +
                '}';
    }
}
