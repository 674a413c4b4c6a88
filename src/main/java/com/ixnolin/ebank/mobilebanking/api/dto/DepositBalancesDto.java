/*
 * Wraps a list of per-deposit balances in the reply header. write emits the GeneralDto fields,
 * then an element count, then each DepositBalanceDto, and read consumes them in that same order. A
 * null array is sent as count 0 and always reads back as an empty, non-null array.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Balances of the asked deposits.
 */
public class DepositBalancesDto extends GeneralDto {
    private DepositBalanceDto[] depositBalances;

    public DepositBalanceDto[] getDepositBalances() {
        return depositBalances;
    }

    public void setDepositBalances(DepositBalanceDto[] depositBalances) {
        this.depositBalances = depositBalances;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeInt(this.depositBalances != null ? this.depositBalances.length : 0);
        if (this.depositBalances != null) {
            for (DepositBalanceDto item : this.depositBalances) {
                // Copies this container's length setting into each element, then passes the same
                // setting to the serializer. An element that is null would throw here, so the
                // array must hold no nulls.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // A negative count from the stream makes this allocation throw NegativeArraySizeException
        // before any element is read.
        this.depositBalances = new DepositBalanceDto[in.readInt()];
        for (int i = 0; i < this.depositBalances.length; i++) {
            this.depositBalances[i] = new DepositBalanceDto();
            Serializer.readElementOfArray(in, this.depositBalances[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 17;
    }
}
