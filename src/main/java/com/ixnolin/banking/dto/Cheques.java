/*
 * Decodes a cheque list. After the GeneralDto fields it reads an int count, then that many Cheque
 * records through DataReader.read.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class Cheques extends GeneralDto {
    private Cheque[] cheques;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        super.readFrom(dataInputStream);
        int size = dataInputStream.readInt();
        // Unlike the other list classes here, a count of 0 or below leaves cheques null instead of
        // allocating an array. getCheques then returns null, and callers must check for it.
        if (size > 0)
        {
            cheques = new Cheque[size];
            for (int i = 0; i < size; i++) {
                cheques[i] = new Cheque();
                DataReader.read(dataInputStream, cheques[i]);
            }
        }
    }

    /**
     * @return cheques
     */
    public final Cheque[] getCheques() {
        return cheques;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ChequesDto");
        sb.append("{cheques=").append(cheques == null ? null : GeneralDto.toArrayString(cheques));
        sb.append('}');
        return sb.toString();
    }

}
