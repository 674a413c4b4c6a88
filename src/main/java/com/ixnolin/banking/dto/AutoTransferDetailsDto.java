/*
 * Decodes a response carrying a total record count and a list of deposit entries from a
 * DataInputStream. readFrom consumes the GeneralDto part first and then its own values in a fixed
 * order, so the byte layout must match the sender exactly.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class AutoTransferDetailsDto extends GeneralDto
{

    private Integer totalRecord;

    private DepositInfoDto[] details;

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        totalRecord = new Integer(istr.readInt());
        // The count is a 4-byte big-endian int, read separately from totalRecord. A zero count
        // gives an empty array rather than null, and a negative count makes the allocation throw
        // NegativeArraySizeException.
        int size = istr.readInt();
        details = new DepositInfoDto[size];
        for (int i = 0; i < size; ++i)
        {
            details[i] = new DepositInfoDto();
            DataReader.readInto(istr, details[i]);
        }
    }

    public final DepositInfoDto[] getDetails()
    {
        return details;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("AutoTransferDetailsDto{totalRecord=")
                .append(totalRecord).append(", details=")
                .append(details == null ? null : GeneralDto.toArrayString(details))
                .append('}').toString();
    }
}
