/*
 * Carries a user id and that user's loans after the fields the GeneralDto parent writes. write
 * calls the parent first, then writes the id, an int count and each loan as an array element. read
 * takes them back in that same order, so the parent part must stay first on both sides.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The loans of the user.
 */
public class LoansDto extends GeneralDto {
    private Long userId;
    private BaseLoanDto[] loans;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public BaseLoanDto[] getLoans() {
        return loans;
    }

    public void setLoans(BaseLoanDto[] loans) {
        this.loans = loans;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null id is sent as 0 and read back as 0, not null.
        out.writeLong(this.userId != null ? this.userId : 0);
        out.writeInt(this.loans != null ? this.loans.length : 0);
        if (this.loans != null) {
            for (BaseLoanDto item : this.loans) {
                // Each loan gets this container's framing flag before it is written, so element
                // and call use the same setting.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.userId = Long.valueOf(in.readLong());
        // A count of 0 gives an empty array, so read never leaves loans null even when write had
        // null.
        this.loans = new BaseLoanDto[in.readInt()];
        for (int i = 0; i < this.loans.length; i++) {
            this.loans[i] = new BaseLoanDto();
            Serializer.readElementOfArray(in, this.loans[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 26;
    }
}
