/*
 * Describes a card by its number, type and status, defines byte codes for the types and statuses,
 * and moves the card over a binary stream. write always sends the card number. It adds the type
 * and status bytes only when isWritingTheLengthOfArrayElement() from BaseDto returns true. read
 * takes the number, then the type byte, then the status byte.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;
import com.ixnolin.ebank.mobilebanking.api.utilites.LogProvider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CardDto extends BaseDto {
    /**
     * Type code for a card that fits none of the four types below; it sits just past them at 4.
     */
    public static final byte UNKNOWN_TYPE = 4;
    //card types
    public static final byte DEBIT = 0;
    public static final byte CREDIT = 1;
    public static final byte WALLET = 2;
    public static final byte PREPAID = 3;

    //card status
    public static final byte UNKNOWN = 10;
    public static final byte OK = 0;
    public static final byte HOT = 1;
    public static final byte WARM = 2;
    public static final byte BLOCKED = 3;
    public static final byte CAPTURED = 4;
    public static final byte EXPIRED = 5;
    public static final byte INACTIVE = 6;
    public static final byte SETTLEMENT = 7;
    public static final byte CLOSED = 8;
    public static final byte DISABLE = 9;


    private String cardNumber;
    /**
     * Meant to hold one of the type codes above; the setter stores any byte without checking it.
     */
    private byte cardType;
    /**
     * Meant to hold one of the status codes above; like the type, it is not range-checked.
     */
    private byte cardStatus;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public byte getCardType() {
        return cardType;
    }

    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public byte getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(byte cardStatus) {
        this.cardStatus = cardStatus;
    }

    @Override
    public String toString() {
        // The card number goes through LogProvider.changePan before it is printed; type and status
        // print as raw numbers, so BLOCKED shows as 3.
        return "CardDto{" +
                "\n, cardNumber='" + LogProvider.changePan(cardNumber) + "\n" +
                ", cardType='" + cardType + "\n" +
                ", cardStatus='" + cardStatus +
                "}";
    }

    /**
     * write object data to stream
     *
     * @param dataOutputStream stream
     * @throws java.io.IOException on error
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        Serializer.serialize(cardNumber != null ? cardNumber : "", dataOutputStream);
        // The two code bytes are sent only in this mode; otherwise the output holds just the
        // serialized card number.
        if (isWritingTheLengthOfArrayElement()) {
            dataOutputStream.writeByte(cardType);
            dataOutputStream.writeByte(cardStatus);
        }
    }

    /**
     * read data from stream and set fields value
     *
     * @param dataInputStream stream
     */
    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        cardNumber = (String) Serializer.deserialize(dataInputStream);
        cardType = dataInputStream.readByte();
        cardStatus = dataInputStream.readByte();
    }

    /**
     * get serial id that every serializable class must have fix id and distinct from other objects
     *
     * @return serial id
     */
    @Override
    public short getSerialVersionId() {
        // Id 8 keeps this class distinct from the other DTOs shown.
        return 8;
    }

}
