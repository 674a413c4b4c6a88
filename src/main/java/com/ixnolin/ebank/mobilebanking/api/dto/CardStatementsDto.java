/*
 * Bundles a card number, its statement lines and a currency behind the parent's header. write
 * emits the card number, an int count with each line, then the currency. read must consume every
 * line before it can reach the currency, so the trailing field depends on the array being read in
 * full.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Statement of one card; the currency follows the lines.
 */
public class CardStatementsDto extends GeneralDto {
    private String pan;
    private CardStatementDto[] cardStatements;
    private String currency;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public CardStatementDto[] getCardStatements() {
        return cardStatements;
    }

    public void setCardStatements(CardStatementDto[] cardStatements) {
        this.cardStatements = cardStatements;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        Serializer.serialize(this.pan != null ? this.pan : "", out);
        // A null array is sent as count 0 and read back as an empty array, not null. Elements must
        // be non-null, because each one is given the flag before it is written.
        out.writeInt(this.cardStatements != null ? this.cardStatements.length : 0);
        if (this.cardStatements != null) {
            for (CardStatementDto item : this.cardStatements) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
        // The currency comes after the array, so moving it in one method without the other would
        // shift every later read.
        Serializer.serialize(this.currency != null ? this.currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.pan = (String) Serializer.deserialize(in);
        this.cardStatements = new CardStatementDto[in.readInt()];
        for (int i = 0; i < this.cardStatements.length; i++) {
            this.cardStatements[i] = new CardStatementDto();
            Serializer.readElementOfArray(in, this.cardStatements[i]);
        }
        this.currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 11;
    }
}
