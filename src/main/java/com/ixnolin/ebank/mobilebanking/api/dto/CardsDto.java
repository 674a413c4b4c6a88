/*
 * Wraps the user's card array behind the parent's header. It writes an int count and each card,
 * and reads the count back to fill a new array with fresh card objects.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The cards of the user.
 */
public class CardsDto extends GeneralDto {
    private CardDto[] cards;

    public CardDto[] getCards() {
        return cards;
    }

    public void setCards(CardDto[] cards) {
        this.cards = cards;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeInt(this.cards != null ? this.cards.length : 0);
        if (this.cards != null) {
            for (CardDto item : this.cards) {
                // Each card inherits this object's length-writing flag before it is passed to the
                // serializer with the same flag, so the list and its elements agree.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // A null array written as 0 reads back as empty.
        this.cards = new CardDto[in.readInt()];
        for (int i = 0; i < this.cards.length; i++) {
            this.cards[i] = new CardDto();
            Serializer.readElementOfArray(in, this.cards[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 9;
    }
}
