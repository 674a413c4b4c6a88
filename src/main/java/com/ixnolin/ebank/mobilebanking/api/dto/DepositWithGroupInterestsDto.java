/*
 * Carries the interest-rate list for deposit types: the GeneralDto header, then a count, then that
 * many DepositWithGroupInterestDto elements, which read rebuilds in the same order. A null list is
 * written as count 0, and read always leaves a non-null array, possibly empty.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interest rates of the deposit types.
 */
public class DepositWithGroupInterestsDto extends GeneralDto {
    private DepositWithGroupInterestDto[] depositInterests;

    public DepositWithGroupInterestDto[] getDepositInterests() {
        return depositInterests;
    }

    public void setDepositInterests(DepositWithGroupInterestDto[] depositInterests) {
        this.depositInterests = depositInterests;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeInt(this.depositInterests != null ? this.depositInterests.length : 0);
        if (this.depositInterests != null) {
            for (DepositWithGroupInterestDto item : this.depositInterests) {
                // The container's length setting is pushed down to each element and also passed to
                // writeElementOfArray. Every element must be non-null.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.depositInterests = new DepositWithGroupInterestDto[in.readInt()];
        for (int i = 0; i < this.depositInterests.length; i++) {
            // A fresh element is created for each slot before its fields are read into it, so no
            // instance is shared between slots.
            this.depositInterests[i] = new DepositWithGroupInterestDto();
            Serializer.readElementOfArray(in, this.depositInterests[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 56;
    }
}
