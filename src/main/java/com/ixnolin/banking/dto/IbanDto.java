/*
 * Reads a GeneralDto header followed by a single string, which getIbanNumber returns. toString
 * shows only that string, not the header fields.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class IbanDto extends GeneralDto {
    private String ibanNumber;

    public final String getIbanNumber() {
        return this.ibanNumber;
    }

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        super.readFrom(dis);
        this.ibanNumber = (String) DataReader.readObject(dis);
    }

    @Override
    public String toString() {
        return "IbanDto{" + "ibanNumber=\'" + this.ibanNumber + '\'' +
                '}';
    }
}
