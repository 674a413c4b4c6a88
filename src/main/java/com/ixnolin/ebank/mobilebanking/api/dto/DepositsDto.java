/*
 * Holds the user's deposits as a GeneralDto header followed by a count and that many DepositDto
 * elements. read allocates the array from the count and fills each slot with a new DepositDto. A
 * null array goes out as 0 and comes back as an empty array, not null.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The deposits of the user.
 */
public class DepositsDto extends GeneralDto {
    private DepositDto[] deposits;

    public DepositDto[] getDeposits() {
        return deposits;
    }

    public void setDeposits(DepositDto[] deposits) {
        this.deposits = deposits;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeInt(this.deposits != null ? this.deposits.length : 0);
        if (this.deposits != null) {
            for (DepositDto item : this.deposits) {
                // Each element takes the container's length setting before it is written, so all
                // elements must be non-null.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.deposits = new DepositDto[in.readInt()];
        for (int i = 0; i < this.deposits.length; i++) {
            this.deposits[i] = new DepositDto();
            Serializer.readElementOfArray(in, this.deposits[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 19;
    }
}
