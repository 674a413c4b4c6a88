/*
 * Decodes one deposit record from a binary stream: a DataReader string number, an int group,
 * currency and IBAN strings, a status byte and a boolean flag. Getters expose number, group,
 * currency and the flag, while status and IBAN appear only in toString. As a BaseDto it reads no
 * parent fields.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class Deposit extends BaseDto {
    private String number;
    private Integer group;
    private String currency;
    private String ibanNumber;
    private byte status;
    private boolean isChequeAsWithdrawalMethod;

    /**
     * @return number
     */
    public final String getNumber() {
        return number;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // The six reads follow the sender's layout exactly. Inserting or reordering one shifts
        // every later value, including those of any following records in the same stream.
        number = (String) DataReader.read(dataInputStream);
        group = new Integer(dataInputStream.readInt());
        currency = (String) DataReader.read(dataInputStream);
        ibanNumber = (String) DataReader.read(dataInputStream);
        status = dataInputStream.readByte();
        // readBoolean treats any nonzero byte as true.
        isChequeAsWithdrawalMethod = dataInputStream.readBoolean();
    }

    /**
     * @return group
     */
    public final Integer getGroup() {
        return group;
    }

    /**
     * @return currency
     */
    public final String getCurrency() {
        return currency;
    }

    /**
     * @return isChequeAsWithdrawalMethod
     */
    public final boolean isChequeAsWithdrawalMethod() {
        return isChequeAsWithdrawalMethod;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DepositDto");
        sb.append("{number='").append(number).append('\'');
        sb.append(", group=").append(group);
        sb.append(", currency=").append(currency);
        sb.append(", ibanNumber=").append(ibanNumber);
        sb.append(", status=").append(status);
        sb.append(", isChequeAsWithdrawalMethod=").append(isChequeAsWithdrawalMethod);
        sb.append('}');
        return sb.toString();
    }

}
