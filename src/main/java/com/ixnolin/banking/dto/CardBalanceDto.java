/*
 * Reads a card balance reply: the GeneralDto header, the pan string, balance and available balance
 * as doubles, then an eight-byte time. Getters expose the two balances.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

public class CardBalanceDto extends GeneralDto {
    private String pan ; 
    private Double balance;
    private Double availableBalance;
    /**
     * Printed as date in toString; null when the stream carried 0.
     */
    private java.util.Date date2 ;

    public CardBalanceDto() {
    }

    public final Double getBalance() {
        return balance;
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        super.readFrom(dataInputStream);
        pan = (String) DataReader.readObject(dataInputStream);
        // Each balance is boxed after readDouble, so it is non-null once readFrom has run, even
        // when the value is 0.0.
        balance = new Double(dataInputStream.readDouble());
        availableBalance = new Double(dataInputStream.readDouble());
        long rawDate2 = dataInputStream.readLong();
        if (rawDate2 != 0) {
            date2 = new Date(rawDate2);
        }
    }

    public final Double getAvailableBalance() {
        return availableBalance;
    }

    @Override
    public String toString() {
        return "CardBalanceDto{" +
                "pan='" + pan + '\'' +
                ", balance=" + balance +
                ", availableBalance=" + availableBalance +
                ", date=" + date2 +
                '}';
    }
}
