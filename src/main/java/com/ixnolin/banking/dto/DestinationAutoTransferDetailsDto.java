/*
 * Reads a GeneralDto header, a total record count and then a count-prefixed array of
 * DestinationAutoTransferDetailDto records.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DestinationAutoTransferDetailsDto extends GeneralDto
{


    private Integer totalRecord;
    private DestinationAutoTransferDetailDto[] autoTransferDetails;

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException
    {
        // Two ints follow the header. The first is kept as totalRecord and the second sizes the
        // array. Nothing checks that the two match, so totalRecord 50 can arrive with 10 entries.
        // A second int of 0 gives an empty array.
        super.readFrom(dis);
        this.totalRecord = new Integer(dis.readInt());
        final int depositStatementsLength = dis.readInt();
        this.autoTransferDetails = new DestinationAutoTransferDetailDto[depositStatementsLength];
        for (int i = 0; i < depositStatementsLength; i++)
        {
            this.autoTransferDetails[i] = new DestinationAutoTransferDetailDto();
            DataReader.readInto(dis, this.autoTransferDetails[i]);
        }
    }

    public final DestinationAutoTransferDetailDto[] getAutoTransferDetails()
    {
        return this.autoTransferDetails;
    }

    @Override
    public String toString()
    {
        // totalRecord prints as null only before readFrom has run.
        return "DestinationAutoTransferDetailsDto{" + "totalRecord=" + this.totalRecord +
                ", autoTransferDetails=" +
                (this.autoTransferDetails == null ? null : GeneralDto.toArrayString(this.autoTransferDetails)) +
                '}';
    }
}
