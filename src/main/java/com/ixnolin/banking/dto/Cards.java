/*
 * Decodes a list of cards. After the GeneralDto fields it reads an int count, then fills that many
 * Card records in sequence through DataReader.read.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class Cards extends GeneralDto {
    private Card[] cards;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        super.readFrom(dataInputStream);
        // A count of 0 yields an empty array. A negative count makes the allocation throw
        // NegativeArraySizeException.
        int size = dataInputStream.readInt();
        cards = new Card[size];
        for (int index = 0; index < size; ++index) {
            cards[index] = new Card();
            DataReader.read(dataInputStream, cards[index]);
        }
    }

    /**
     * @return cards
     */
    public final Card[] getCards() {
        return cards;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CardsDto");
        sb.append("{cards=").append(cards == null ? null : GeneralDto.toArrayString(cards));
        sb.append('}');
        return sb.toString();
    }

}
