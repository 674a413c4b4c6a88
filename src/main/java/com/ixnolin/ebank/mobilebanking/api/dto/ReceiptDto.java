/*
 * Represents a whole operation receipt: when it happened, which service and channel ran it, its
 * source, currency, totals, balance, a reference id, a type and the list of destinations it paid.
 * write() sends the GeneralDto fields, the date as epoch milliseconds, and twelve strings in a
 * fixed order. It then sends an int count followed by each ReceiptDestinationDto, and each of
 * those writes its own parameter array. read() mirrors that order field for field, so a field
 * added or moved in one method has to be added or moved at the same spot in the other. All amounts
 * and the balance are strings, so no numeric conversion happens here.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class ReceiptDto extends GeneralDto {
    private Date operationDate;
    private String serviceTitle;
    private String operationDescription;
    private String channelName;
    private String source;
    private String sourceType;
    private String currency;
    /**
     * totalAmount, totalFailedAmount and totalSuccessfulAmount are stored as text and are never
     * checked against each other here.
     */
    private String totalAmount;
    private String totalFailedAmount;
    private String totalSuccessfulAmount;
    private String referId;
    private String balance;
    /**
     * Each entry carries its own parameter array, so on the wire this is a two-level nested list.
     */
    private ReceiptDestinationDto destinations[];
    private String receiptType;



    public Date getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(Date operationDate) {
        this.operationDate = operationDate;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getOperationDescription() {
        return operationDescription;
    }

    public void setOperationDescription(String operationDescription) {
        this.operationDescription = operationDescription;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalFailedAmount() {
        return totalFailedAmount;
    }

    public void setTotalFailedAmount(String totalFailedAmount) {
        this.totalFailedAmount = totalFailedAmount;
    }

    public String getTotalSuccessfulAmount() {
        return totalSuccessfulAmount;
    }

    public void setTotalSuccessfulAmount(String totalSuccessfulAmount) {
        this.totalSuccessfulAmount = totalSuccessfulAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public ReceiptDestinationDto[] getDestinations() {
        return destinations;
    }

    public void setDestinations(ReceiptDestinationDto[] destinations) {
        this.destinations = destinations;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public void write(DataOutputStream dataOutputStream) throws IOException {
        // Base fields go first, and read() calls super.read() at the matching point.
        super.write(dataOutputStream);

        // A null date is written as 0, which read() interprets as no date.
        dataOutputStream.writeLong((operationDate != null) ? operationDate.getTime() : 0);
        Serializer.serialize((serviceTitle != null) ? serviceTitle : "", dataOutputStream);
        // referId is written second among the strings, not in declaration order. read() assigns it
        // at the same position, so the two methods must be kept in step.
        Serializer.serialize((referId != null) ? referId : "", dataOutputStream);
        Serializer.serialize((operationDescription != null) ? operationDescription : "", dataOutputStream);
        Serializer.serialize((channelName != null) ? channelName : "", dataOutputStream);
        Serializer.serialize((source != null) ? source : "", dataOutputStream);
        Serializer.serialize((sourceType != null) ? sourceType : "", dataOutputStream);
        Serializer.serialize((currency != null) ? currency : "", dataOutputStream);
        Serializer.serialize((totalAmount != null) ? totalAmount : "", dataOutputStream);
        Serializer.serialize((totalFailedAmount != null) ? totalFailedAmount : "", dataOutputStream);
        Serializer.serialize((totalSuccessfulAmount != null) ? totalSuccessfulAmount : "", dataOutputStream);
        Serializer.serialize((balance != null) ? balance : "", dataOutputStream);
        // receiptType is the last string, after balance and directly before the destination count.
        Serializer.serialize((receiptType != null) ? receiptType : "", dataOutputStream);

        // A null destinations array and an empty one both produce a count of 0 and no elements.
        if (destinations != null && destinations.length > 0) {
            dataOutputStream.writeInt(destinations.length);
            for (int i = 0; i < destinations.length; i++) {
                // Every element must be non-null. Each one takes this receipt's length-writing
                // mode, which it also passes on to its own parameters.
                destinations[i].setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(dataOutputStream, destinations[i], isWritingTheLengthOfArrayElement());
            }
        } else {
            dataOutputStream.writeInt(0);
        }
    }

    public void read(DataInputStream dataInputStream) throws IOException {
        super.read(dataInputStream);

        long operationDateInLong = dataInputStream.readLong();
        // Only a non-zero timestamp creates a Date. For 0 the field keeps its previous value,
        // which is null on a new object.
        if (operationDateInLong != 0) {
            this.operationDate = new Date(operationDateInLong);
        }
        this.serviceTitle = (String) Serializer.deserialize(dataInputStream);
        this.referId = (String) Serializer.deserialize(dataInputStream);
        this.operationDescription = (String) Serializer.deserialize(dataInputStream);
        this.channelName = (String) Serializer.deserialize(dataInputStream);
        this.source = (String) Serializer.deserialize(dataInputStream);
        this.sourceType = (String) Serializer.deserialize(dataInputStream);
        this.currency = (String) Serializer.deserialize(dataInputStream);
        this.totalAmount = (String) Serializer.deserialize(dataInputStream);
        this.totalFailedAmount = (String) Serializer.deserialize(dataInputStream);
        this.totalSuccessfulAmount = (String) Serializer.deserialize(dataInputStream);
        this.balance = (String) Serializer.deserialize(dataInputStream);
        // Must follow balance to match write(). Reading one field out of order shifts every later
        // string.
        this.receiptType = (String) Serializer.deserialize(dataInputStream);
        int length = dataInputStream.readInt();

        // For a count of 0, destinations stays null, so an empty array that was written out comes
        // back as null.
        if (length > 0) {
            this.destinations = new ReceiptDestinationDto[length];
            for (int i = 0; i < length; i++) {
                // Each entry is a new instance, populated by the serializer in stream order.
                destinations[i] = new ReceiptDestinationDto();
                Serializer.readElementOfArray(dataInputStream, this.destinations[i]);
            }
        }
    }

    @Override
    public short getSerialVersionId() {
        return 67;
    }

    @Override
    public String toString() {
        // Lists referId last under the label 'reference id', although it is the second string on
        // the wire.
        return "ReceiptDto{" + "\n" +
                "  operationDate='" + operationDate + '\'' + "\n" +
                ",  serviceTitle='" + serviceTitle + '\'' + "\n" +
                ",  operationDescription='" + operationDescription + '\'' + "\n" +
                ",  channelName='" + channelName + '\'' + "\n" +
                ",  source='" + source + '\'' + "\n" +
                ",  sourceType='" + sourceType + '\'' + "\n" +
                ",  currency='" + currency + '\'' + "\n" +
                ",  totalAmount='" + totalAmount + '\'' + "\n" +
                ",  getTotalFailedAmount='" + totalFailedAmount + '\'' + "\n" +
                ",  getTotalSuccessfulAmount='" + totalSuccessfulAmount + '\'' + "\n" +
                ", " + " balance='" + balance + '\'' + "\n" +
                ",  receiptType='" + receiptType + '\'' + "\n" +
                ",  destinations='" + (destinations == null ? null : arrayToString(destinations)) + '\'' + "\n" +
                ",  reference id='" + referId + '\'' +
                ",}";
    }
}
