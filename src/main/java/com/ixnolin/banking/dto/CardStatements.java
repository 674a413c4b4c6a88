/*
 * Decodes a card's statement list. After the GeneralDto fields it reads a pan string, an int
 * count, then that many CardStatement records, each filled from the same stream by
 * DataReader.read.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class CardStatements extends GeneralDto {
    private CardStatement[] cardStatements;
    private String pan;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        super.readFrom(dataInputStream);
        pan = (String) DataReader.read(dataInputStream);
        // The count fixes the array length. A count of 0 gives an empty array rather than null,
        // and a negative count makes the allocation throw NegativeArraySizeException.
        int size = dataInputStream.readInt();
        cardStatements = new CardStatement[size];
        for (int index = 0; index < size; ++index) {
            cardStatements[index] = new CardStatement();
            DataReader.read(dataInputStream, cardStatements[index]);
        }
    }

    /**
     * @return cardStatements
     */
    public final CardStatement[] getCardStatements() {
        return cardStatements;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("CardStatementsDto");
        // The list prints as null only if readFrom has not run yet.
        sb.append("{cardStatements=").append(cardStatements == null ? null : GeneralDto.toArrayString(cardStatements));
        sb.append(", pan='").append(pan).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
