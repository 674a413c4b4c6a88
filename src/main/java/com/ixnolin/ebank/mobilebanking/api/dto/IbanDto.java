/*
 * Returns one deposit's IBAN: the GeneralDto header followed by the IBAN string, read back in the
 * same two steps.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The IBAN of one deposit.
 */
public class IbanDto extends GeneralDto {
    private String ibanNumber;

    public String getIbanNumber() {
        return ibanNumber;
    }

    public void setIbanNumber(String ibanNumber) {
        this.ibanNumber = ibanNumber;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null IBAN is written as an empty string; read takes whatever string the serializer
        // returns.
        Serializer.serialize(this.ibanNumber != null ? this.ibanNumber : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.ibanNumber = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 34;
    }
}
