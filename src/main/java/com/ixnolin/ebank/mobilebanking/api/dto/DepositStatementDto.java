/*
 * Holds one line of a deposit statement (balance, available balance, transaction date,
 * description, note and id) and moves it over a binary stream. write always sends the two balances
 * as doubles and the date as epoch millis. It adds description, note and id only when
 * isWritingTheLengthOfArrayElement() returns true. read takes all six values in that order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class DepositStatementDto extends BaseDto {
    private Double balance;
    private Double availableBalance;
    private Date transactionDate;
    private String description;
    private String note;
    private String id;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(Double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Both balances print as the literal ENCODED, so amounts stay out of this text; the date
        // and the strings print as they are.
        return "DepositStatementDto{" +
                "balance='" + "ENCODED" + '\n' +
                "', availableBalance='" + "ENCODED" + '\n' +
                "', transactionDate='" + transactionDate + '\n' +
                "', description='" + description + '\'' +
                ", note='" + note + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * write object data to stream
     *
     * @param dataOutputStream stream
     * @throws java.io.IOException on error
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        // Null balances are written as 0 and come back as 0.0, indistinguishable from a real zero
        // balance.
        dataOutputStream.writeDouble(balance != null ? balance : 0);
        dataOutputStream.writeDouble(availableBalance != null ? availableBalance : 0);
        // A missing date is sent as 0 millis.
        dataOutputStream.writeLong(transactionDate != null ? transactionDate.getTime() : 0);
        // Description, note and id follow the fixed-width part only in this mode.
        if (isWritingTheLengthOfArrayElement()) {
            Serializer.serialize(description != null ? description : "", dataOutputStream);
            Serializer.serialize(note != null ? note : "", dataOutputStream);
            Serializer.serialize(id != null ? id : "", dataOutputStream);
        }
    }

    /**
     * read data from stream and set fields value
     *
     * @param dataInputStream stream
     * @throws java.io.IOException on error
     */
    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        balance = new Double(dataInputStream.readDouble());
        availableBalance = new Double(dataInputStream.readDouble());
        long time = dataInputStream.readLong();
        // Here only a positive time becomes a Date: 0 and any negative value, that is a time
        // before 1970, leave transactionDate as it was.
        if (time > 0) {
            transactionDate = new Date(time);
        }
        description = (String) Serializer.deserialize(dataInputStream);
        note = (String) Serializer.deserialize(dataInputStream);
        id = (String) Serializer.deserialize(dataInputStream);
    }

    /**
     * get serial id that every serializable class must have fix id and distinct from other objects
     *
     * @return serial id
     */
    @Override
    public short getSerialVersionId() {
        // Id 20 keeps this class apart from the other DTOs shown.
        return 20;
    }
}
