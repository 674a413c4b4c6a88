/*
 * Holds one card record decoded from a binary stream. readFrom fills the number, type and status
 * in a fixed order, a getter returns the number, and toString renders all three as text.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class Card extends BaseDto {
    private String cardNumber;
    private byte cardType;
    private byte cardStatus;

    /**
     * @return cardNumber
     */
    public final String getCardNumber() {
        return cardNumber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // Field order must match the sender's layout: a string decoded by DataReader, then two raw
        // bytes. Reordering these reads shifts every later value.
        cardNumber = (String) DataReader.read(dataInputStream);
        cardType = dataInputStream.readByte();
        cardStatus = dataInputStream.readByte();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CardDto");
        sb.append("{cardNumber='").append(cardNumber).append('\'');
        sb.append(", cardType='").append(cardType).append('\'');
        sb.append(", cardStatus='").append(cardStatus).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
