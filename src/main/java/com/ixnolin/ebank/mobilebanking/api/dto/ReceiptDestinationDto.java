/*
 * Describes one destination of a receipt: type, destination, issuer, owner name, status, amount as
 * text, an operation date and a list of title/value parameters. write() emits the GeneralDto
 * fields, six strings, the date as epoch milliseconds, then an int count and each parameter
 * element, and read() consumes exactly that order. Nullable values are replaced with placeholders
 * on the way out, empty strings for text and 0 for the date. ReceiptDto writes an array of these,
 * and each instance writes its own array of ReceiptDestinationParameterDto, so the length-writing
 * mode flows down both levels.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class ReceiptDestinationDto extends GeneralDto {
    private String type;
    private String destination;
    private String issuer;
    private String ownerName;
    private String operationStatus;
    /**
     * Held as text rather than a number, so it travels through the same string path as the other
     * fields.
     */
    private String amount;
    private ReceiptDestinationParameterDto parameters[];
    private Date operationDate;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ReceiptDestinationParameterDto[] getParameters() {
        return parameters;
    }

    public void setParameters(ReceiptDestinationParameterDto[] parameters) {
        this.parameters = parameters;
    }

    public Date getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(Date operationDate) {
        this.operationDate = operationDate;
    }

    public void write(DataOutputStream dataOutputStream) throws IOException {
        // Base fields go first. read() calls super.read() at the same point so that both sides
        // agree on offsets.
        super.write(dataOutputStream);

        Serializer.serialize((type != null) ? type : "", dataOutputStream);
        Serializer.serialize((destination != null) ? destination : "", dataOutputStream);
        Serializer.serialize((issuer != null) ? issuer : "", dataOutputStream);
        Serializer.serialize((ownerName != null) ? ownerName : "", dataOutputStream);
        Serializer.serialize((operationStatus != null) ? operationStatus : "", dataOutputStream);
        Serializer.serialize((amount != null) ? amount : "", dataOutputStream);
        // A null date is sent as 0. On read, 0 is treated as no date, so a date exactly at the
        // epoch also comes back as null on a fresh object.
        dataOutputStream.writeLong((operationDate != null) ? operationDate.getTime() : 0);

        if (parameters != null && parameters.length > 0) {
            dataOutputStream.writeInt(this.parameters.length);
            for (int i = 0; i < this.parameters.length; i++) {
                // Every parameter must be non-null. Each one inherits this object's mode before
                // the serializer writes it.
                parameters[i].setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(dataOutputStream, parameters[i], isWritingTheLengthOfArrayElement());
            }
        } else {
            dataOutputStream.writeInt(0);
        }


    }

    public void read(DataInputStream dataInputStream) throws IOException {
        super.read(dataInputStream);

        type = (String) Serializer.deserialize(dataInputStream);
        destination = (String) Serializer.deserialize(dataInputStream);
        issuer = (String) Serializer.deserialize(dataInputStream);
        ownerName = (String) Serializer.deserialize(dataInputStream);
        operationStatus = (String) Serializer.deserialize(dataInputStream);
        amount = (String) Serializer.deserialize(dataInputStream);
        long operationDateInLong = dataInputStream.readLong();
        // Skipping the assignment for 0 keeps whatever operationDate already held, which is null
        // for a newly constructed object.
        if (operationDateInLong != 0) {
            this.operationDate = new Date(operationDateInLong);
        }

        int length = dataInputStream.readInt();

        // With a count of 0 the parameters field is left as it was, so an empty array that was
        // written out reads back as null.
        if (length > 0) {
            this.parameters = new ReceiptDestinationParameterDto[length];
            for (int i = 0; i < length; i++) {
                parameters[i] = new ReceiptDestinationParameterDto();
                Serializer.readElementOfArray(dataInputStream, this.parameters[i]);
            }
        }

    }

    @Override
    public short getSerialVersionId() {
        return 66;
    }

    @Override
    public String toString() {
        return "ReceiptDestinationParameterDto{" + "\n" + "  type='" + type + '\'' + "\n" +
                ",  destination='" + destination + '\'' + "\n" +
                ",  issuer='" + issuer + '\'' + "\n" +
                ",  ownerName='" + ownerName + '\'' + "\n" +
                ",  operationStatus='" + operationStatus + '\'' + "\n" +
                ",  amount='" + amount + '\'' + "\n" +
                ",  operationDate='" + operationDate + '\'' + "\n" +
                ",  parameters='" + (parameters == null ? null : arrayToString(parameters)) + '\'' +
                ",}";
    }
}
