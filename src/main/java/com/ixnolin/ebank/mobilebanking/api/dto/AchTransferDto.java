/*
 * Holds one ACH transfer record and converts it to and from a binary stream. The `write` and
 * `read` methods must handle the fields in exactly the same order, because nothing in the stream
 * labels them. Null strings are written as empty strings, and a null `registerDate` is written as
 * 0. The class reports the fixed serial version id 69.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class AchTransferDto extends BaseDto {
    private String serial;
    private String status;
    private double amount;
    private String currency ;
    private String sourceDeposit;
    private String destinationIban;
    private String destinationOwnerName;
    /**
     * Written and read right after `status` and before `amount`, not in the order the fields are
     * declared.
     */
    private boolean isTransferCancelable;
    /**
     * Travels as epoch milliseconds, and 0 on the stream stands for "no date".
     */
    private Date registerDate;
    private String note;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
    public boolean isTransferCancelable() {
        return isTransferCancelable;
    }

    public void setTransferCancelable(boolean transferCancelable) {
        isTransferCancelable = transferCancelable;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSourceDeposit() {
        return sourceDeposit;
    }

    public void setSourceDeposit(String sourceDeposit) {
        this.sourceDeposit = sourceDeposit;
    }

    public String getDestinationIban() {
        return destinationIban;
    }

    public void setDestinationIban(String destinationIban) {
        this.destinationIban = destinationIban;
    }

    public String getDestinationOwnerName() {
        return destinationOwnerName;
    }

    public void setDestinationOwnerName(String destinationOwnerName) {
        this.destinationOwnerName = destinationOwnerName;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public short getSerialVersionId() {
        return 69;
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        Serializer.serialize(serial != null ? serial : "", dataOutputStream);
        Serializer.serialize(status != null ? status : "", dataOutputStream);
        dataOutputStream.writeBoolean(isTransferCancelable);
        dataOutputStream.writeDouble(amount);
        Serializer.serialize(currency != null ? currency : "", dataOutputStream);
        Serializer.serialize(sourceDeposit != null ? sourceDeposit : "", dataOutputStream);
        Serializer.serialize(destinationIban != null ? destinationIban : "", dataOutputStream);
        Serializer.serialize(destinationOwnerName != null ? destinationOwnerName : "", dataOutputStream);
        // A `Date` exactly at epoch 0 also writes 0L, so it reads back as absent rather than as
        // that instant.
        dataOutputStream.writeLong(registerDate != null ? registerDate.getTime() : 0L);
        Serializer.serialize(note != null ? note : "", dataOutputStream);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        serial = (String) Serializer.deserialize(dataInputStream);
        status = (String) Serializer.deserialize(dataInputStream);
        isTransferCancelable = dataInputStream.readBoolean();
        amount = dataInputStream.readDouble();
        currency = (String) Serializer.deserialize(dataInputStream);
        sourceDeposit = (String) Serializer.deserialize(dataInputStream);
        destinationIban = (String) Serializer.deserialize(dataInputStream);
        destinationOwnerName = (String) Serializer.deserialize(dataInputStream);
        // zero means no register date was written
        long time = dataInputStream.readLong();
        // `registerDate` is only assigned when the time is non-zero. A reused instance therefore
        // keeps its previous date when the stream carries 0.
        if (time != 0L) {
            registerDate = new Date(time);
        }
        note = (String) Serializer.deserialize(dataInputStream);
    }

    @Override
    public String toString() {
        // Null fields print as the text "null", and every value is wrapped in single quotes,
        // including the boolean and the double.
        return "AchTransferDto{" +
                "serial='" + serial + '\'' +
                ", status='" + status + '\'' +
                ", isTransferCancelable='" + isTransferCancelable + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", sourceDeposit='" + sourceDeposit + '\'' +
                ", destinationIban='" + destinationIban + '\'' +
                ", destinationOwnerName='" + destinationOwnerName + '\'' +
                ", registerDate='" + registerDate + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
