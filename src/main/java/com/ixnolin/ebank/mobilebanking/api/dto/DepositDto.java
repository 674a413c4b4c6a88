/*
 * Describes a deposit account by number, group code, currency, IBAN, status byte and cheque flag,
 * and moves it over a binary stream. The byte constants are status codes 0 to 8 and the int
 * constants are group codes, with 1 unused. write always sends number, group and currency. It adds
 * IBAN, status and the cheque flag only when isWritingTheLengthOfArrayElement() returns true. read
 * takes all six values in that same order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DepositDto extends BaseDto {
    /**
     * Status codes for the status field, running from CLOSE at 0 to UNKNOWN at 8.
     */
    public static final byte CLOSE = 0;
    public static final byte OPEN = 1;
    public static final byte NEGATIVE_BLOCK = 2;
    public static final byte POSITIVE_BLOCK = 3;
    public static final byte BLOCK = 4;
    public static final byte RESTING = 5;
    public static final byte OLD = 6;
    public static final byte OPENING = 7;
    public static final byte UNKNOWN = 8;

    /**
     * Group codes for the group field; the values are 0 and 2 through 9.
     */
    public static final int JARI = 0;
    public static final int SPECIAL_LONG_ACCOUNT = 2;
    public static final int OTHERS = 3;
    public static final int EDARE_SHODE = 4;
    public static final int ANDOKHTE_ACCOUNT = 5;
    public static final int SPECIAL_SHORT_ACCOUNT = 6;
    public static final int PASANDAZ = 7;
    public static final int SHORT_ACCOUNT = 8;
    public static final int LONG_ACCOUNT = 9;


    /**
     * Boxed so it can be unset; write sends 0 in that case, and read always assigns a new Integer,
     * so after a read it is never null.
     */
    private Integer group;

    private String number;
    private String ibanNumber;
    private String currency;
    private byte status;
    /**
     * Primitive, so a fresh object holds false and the flag is always written as one boolean in
     * the extended mode.
     */
    private boolean isChequeAsWithdrawalMethod;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIbanNumber() {
        return ibanNumber;
    }

    public void setIbanNumber(String ibanNumber) {
        this.ibanNumber = ibanNumber;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public boolean isChequeAsWithdrawalMethod() {
        return isChequeAsWithdrawalMethod;
    }

    public void setChequeAsWithdrawalMethod(boolean chequeAsWithdrawalMethod) {
        isChequeAsWithdrawalMethod = chequeAsWithdrawalMethod;
    }

    @Override
    public String toString() {
        return "DepositDto{" +
                "number='" + number + '\'' +
                ", group=" + group +
                ", currency=" + currency +
                ", ibanNumber=" + ibanNumber +
                ", status=" + status +
                ", isChequeAsWithdrawalMethod=" + isChequeAsWithdrawalMethod +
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
        Serializer.serialize(number != null ? number : "", dataOutputStream);
        // The group passes through shortValue before writeInt, so it is kept as is only for values
        // from -32768 to 32767; a null group goes out as 0.
        dataOutputStream.writeInt(group != null ? group.shortValue() : 0);
        Serializer.serialize(currency != null ? currency : "", dataOutputStream);
        // IBAN, status and cheque flag are appended only in this mode, after the three values that
        // are always sent.
        if (isWritingTheLengthOfArrayElement()) {
            Serializer.serialize(ibanNumber != null ? ibanNumber : "", dataOutputStream);
            dataOutputStream.writeByte(status);
            dataOutputStream.writeBoolean(isChequeAsWithdrawalMethod);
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
        number = (String) Serializer.deserialize(dataInputStream);
        // Four bytes are read back as a new Integer, so group is never null after a read.
        group = new Integer(dataInputStream.readInt());
        currency = (String) Serializer.deserialize(dataInputStream);
        ibanNumber = (String) Serializer.deserialize(dataInputStream);
        status = dataInputStream.readByte();
        isChequeAsWithdrawalMethod = dataInputStream.readBoolean();
    }

    /**
     * get serial id that every serializable class must have fix id and distinct from other objects
     *
     * @return serial id
     */
    @Override
    public short getSerialVersionId() {
        // Id 18 keeps this class apart from the other DTOs shown.
        return 18;
    }
}
