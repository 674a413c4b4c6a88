/*
 * Carries the bank's loan plans after the GeneralDto parent fields: an int count, then each
 * LoanInfoDto as an array element. read mirrors write step for step.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The loan plans of the bank.
 */
public class LoansInfoDto extends GeneralDto {
    private LoanInfoDto[] loans;

    public LoanInfoDto[] getLoans() {
        return loans;
    }

    public void setLoans(LoanInfoDto[] loans) {
        this.loans = loans;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeInt(this.loans != null ? this.loans.length : 0);
        if (this.loans != null) {
            for (LoanInfoDto item : this.loans) {
                // Passes the container's framing flag down, so each plan is written with the same
                // length-prefix choice the container uses.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // A null list was sent with count 0, so it comes back as an empty array.
        this.loans = new LoanInfoDto[in.readInt()];
        for (int i = 0; i < this.loans.length; i++) {
            this.loans[i] = new LoanInfoDto();
            Serializer.readElementOfArray(in, this.loans[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 28;
    }
}
