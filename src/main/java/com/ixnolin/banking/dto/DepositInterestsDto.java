/*
 * Reads a GeneralDto header, then a count-prefixed list of DepositInterestDto entries, and keeps
 * them in an array that the getter returns as is.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositInterestsDto extends GeneralDto {
    private DepositInterestDto[] depositInterests;

    /**
     * The header must be read before the count. The int count sizes the array: 0 gives an empty
     * array, and a negative count makes the array creation throw NegativeArraySizeException. Each
     * entry is created empty and passed with the stream to DataReader.readInto, in index order.
     */
    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        super.readFrom(dis);
        final int depositInterestLength = dis.readInt();
        this.depositInterests = new DepositInterestDto[depositInterestLength];
        for (int i = 0; i < depositInterestLength; i++) {
            this.depositInterests[i] = new DepositInterestDto();
            DataReader.readInto(dis, this.depositInterests[i]);
        }
    }

    public final DepositInterestDto[] getDepositInterests() {
        return this.depositInterests;
    }

    @Override
    public String toString() {
        // The array is null only before readFrom has run.
        return "DepositInterestsDto{" + "depositInterests=" +
                (this.depositInterests == null ? null : GeneralDto.toArrayString(this.depositInterests)) +
                '}';
    }
}
