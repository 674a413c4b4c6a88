/*
 * Decodes the list of periodic requests: the GeneralDto part, then an int count and that many
 * PeriodicRequestDto entries filled through DataReader.readInto.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PeriodicRequestsDto extends GeneralDto
{
    private PeriodicRequestDto[] periodicRequests;

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        // The array is created even for zero, so getPeriodicRequests returns an empty array rather
        // than null; a negative count throws NegativeArraySizeException.
        int size = istr.readInt();
        periodicRequests = new PeriodicRequestDto[size];
        for (int i = 0; i < size; ++i)
        {
            periodicRequests[i] = new PeriodicRequestDto();
            DataReader.readInto(istr, periodicRequests[i]);
        }
    }

    public final PeriodicRequestDto[] getPeriodicRequests()
    {
        return periodicRequests;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PeriodicRequestsDto{periodicRequestsDto=")
                .append(periodicRequests == null ? null : GeneralDto.toArrayString(periodicRequests)).append('}').toString();
    }
}
