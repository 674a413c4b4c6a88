/*
 * Decodes a list of deposit balances. After the GeneralDto fields it reads an int count, then that
 * many DepositBalance records, each filled from the same stream by DataReader.read.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositBalances extends GeneralDto {
    private DepositBalance[] depositBalances;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        super.readFrom(dataInputStream);
        // A count of 0 gives an empty, non-null array. A negative count makes the allocation throw
        // NegativeArraySizeException before any record is read.
        int size = dataInputStream.readInt();
        depositBalances = new DepositBalance[size];
        for (int index = 0; index < size; ++index) {
            depositBalances[index] = new DepositBalance();
            DataReader.read(dataInputStream, depositBalances[index]);
        }
    }

    /**
     * @return depositBalances
     */
    public final DepositBalance[] getDepositBalances() {
        return depositBalances;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DepositBalancesDto");
        sb.append("{depositBalances=").append(depositBalances == null ? null : GeneralDto.toArrayString(depositBalances));
        sb.append('}');
        return sb.toString();
    }

}
