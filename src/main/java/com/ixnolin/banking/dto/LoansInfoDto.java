/*
 * Decodes a list of loan summaries: the GeneralDto part, then an int count and that many
 * LoanInfoDto entries, each populated through DataReader.readInto in stream order.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class LoansInfoDto extends GeneralDto
{
    private LoanInfoDto[] loanInfos;

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        // The array is allocated even for a zero count, so getLoanInfos returns an empty array
        // rather than null, unlike the payment lists that leave it null.
        int size = istr.readInt();
        loanInfos = new LoanInfoDto[size];
        for (int i = 0; i < size; i++)
        {
            loanInfos[i] = new LoanInfoDto();
            DataReader.readInto(istr, loanInfos[i]);
        }
    }

    public final LoanInfoDto[] getLoanInfos()
    {
        return loanInfos;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("LoansInfoDto{loans=").append(loanInfos == null ? null : GeneralDto.toArrayString(loanInfos)).append('}').toString();
    }
}
