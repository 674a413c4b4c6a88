/*
 * Carries a deposit's cheque array behind the parent's header. It writes an int count and each
 * cheque, then reads the count and fills a new array of fresh cheques in order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The last cheques of a deposit.
 */
public class ChequesDto extends GeneralDto {
    private ChequeDto[] cheques;

    public ChequeDto[] getCheques() {
        return cheques;
    }

    public void setCheques(ChequeDto[] cheques) {
        this.cheques = cheques;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null array is sent as count 0 and returns from read as an empty array.
        out.writeInt(this.cheques != null ? this.cheques.length : 0);
        if (this.cheques != null) {
            for (ChequeDto item : this.cheques) {
                // Each cheque takes this object's length-writing flag before it is written, and
                // elements must not be null.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.cheques = new ChequeDto[in.readInt()];
        for (int i = 0; i < this.cheques.length; i++) {
            this.cheques[i] = new ChequeDto();
            Serializer.readElementOfArray(in, this.cheques[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 54;
    }
}
