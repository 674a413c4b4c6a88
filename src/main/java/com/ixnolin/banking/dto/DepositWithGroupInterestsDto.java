/*
 * Same shape as DepositInterestsDto, but each element is a DepositWithGroupInterestDto, so every
 * entry consumes one extra string from the stream.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositWithGroupInterestsDto extends GeneralDto {
    private DepositWithGroupInterestDto[] depositInterests;

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        // Reads the header, then an int count, then that many entries one after another. A count
        // of 0 leaves an empty array; a negative count throws NegativeArraySizeException.
        super.readFrom(dis);
        final int depositInterestLength = dis.readInt();
        this.depositInterests = new DepositWithGroupInterestDto[depositInterestLength];
        for (int i = 0; i < depositInterestLength; i++) {
            this.depositInterests[i] = new DepositWithGroupInterestDto();
            DataReader.readInto(dis, this.depositInterests[i]);
        }
    }

    @Override
    public String toString() {
        return "DepositWithGroupInterestsDto{" + "depositInterests=" +
                (this.depositInterests == null ? null : GeneralDto.toArrayString(this.depositInterests)) +
                '}';
    }
}
