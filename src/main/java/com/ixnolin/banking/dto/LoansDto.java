/*
 * Decodes a user's loan list. After the GeneralDto part it reads the user id as an 8-byte long,
 * then an int count followed by that many BaseLoanDto entries filled through DataReader.readInto.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class LoansDto extends GeneralDto
{
    private BaseLoanDto[] loans;
    private Long userId;
    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        userId = new Long(istr.readLong());
        // A zero count yields an empty array, so getLoans returns non-null after readFrom; a
        // negative count throws NegativeArraySizeException.
        int size = istr.readInt();
        loans = new BaseLoanDto[size];
        for (int i = 0; i < size; ++i)
        {
            loans[i] = new BaseLoanDto();
            DataReader.readInto(istr, loans[i]);
        }
    }

    public final BaseLoanDto[] getLoans()
    {
        return loans;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("LoansDto{loans=").append(loans == null ? null :  GeneralDto.toArrayString(loans)).append(", userId=").append(userId).append('}').toString();
    }
}
