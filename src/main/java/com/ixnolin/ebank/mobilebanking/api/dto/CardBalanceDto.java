/*
 * Carries the balance of one card, identified by its pan, and serializes it after the fields of
 * GeneralDto. write first lets the superclass write its own part. It then appends pan, balance,
 * available balance, the date as epoch millis and currency. read mirrors that order, starting with
 * super.read, so the two methods must stay aligned field for field.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;
import com.ixnolin.ebank.mobilebanking.api.utilites.LogProvider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class CardBalanceDto extends GeneralDto {
    private String pan;
    private Double balance;
    private Double availableBalance;
    private Date transactionDate;
    private String currency;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // For log output, pan goes through LogProvider.changePan and both balances are printed as
        // the literal ENCODED, so no amount appears in this text.
        return "CardBalanceDto{" +
                "\n, pan='" + LogProvider.changePan(pan) + '\'' + "\n" +
                ", balance=" + "ENCODED" + "\n" +
                ", availableBalance=" + "ENCODED" + "\n" +
                ", currency=" + currency + "\n" +
                ", transactionDate=" + transactionDate +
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
        // The superclass part must come first because read calls super.read before anything else.
        super.write(dataOutputStream);
        Serializer.serialize(pan != null ? pan : "", dataOutputStream);
        // Null balances go out as 0 and read back as 0.0, not null.
        dataOutputStream.writeDouble(balance != null ? balance : 0);
        dataOutputStream.writeDouble(availableBalance != null ? availableBalance : 0);
        // A 0 stands for no date, and read leaves transactionDate unchanged when it sees 0.
        dataOutputStream.writeLong(transactionDate != null ? transactionDate.getTime() : 0);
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
        super.read(dataInputStream);
        pan = (String) Serializer.deserialize(dataInputStream);
        balance = new Double(dataInputStream.readDouble());
        availableBalance = new Double(dataInputStream.readDouble());
        long time = dataInputStream.readLong();
        if (time != 0) {
            transactionDate = new Date(time);
        }
        currency = (String) Serializer.deserialize(dataInputStream);
    }

    /**
     * get serial id that every serializable class must have fix id and distinct from other objects
     *
     * @return serial id
     */
    @Override
    public short getSerialVersionId() {
        // Id 6 keeps this class apart from the other DTOs shown (3, 8, 18, 20, 38).
        return 6;
    }
}
