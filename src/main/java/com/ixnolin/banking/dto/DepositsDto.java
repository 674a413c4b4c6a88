/*
 * Reads a GeneralDto header followed by a count-prefixed array of Deposit objects, and returns
 * that array from getDeposits.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositsDto extends GeneralDto {


    private Deposit[] deposits;

    @Override
    public final void readFrom(final DataInputStream dis
    ) throws IOException {
        // Each Deposit is created with its no-argument constructor and passed with the stream to
        // DataReader.readInto. A count of 0 gives an empty array.
        super.readFrom(dis);
        final int depositsLength = dis.readInt();
        this.deposits = new Deposit[depositsLength];
        for (int i = 0; i < depositsLength; i++) {
            this.deposits[i] = new Deposit();
            DataReader.readInto(dis, this.deposits[i]);
        }
    }

    public final Deposit[] getDeposits() {
        return this.deposits;
    }


    @Override
    public String toString() {
        return "DepositsDto{deposits=" + (this.deposits == null ? null : GeneralDto.toArrayString(this.deposits)) + '}';
    }
}
