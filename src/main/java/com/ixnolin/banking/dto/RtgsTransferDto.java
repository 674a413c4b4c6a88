/*
 * Decodes a transfer response that adds one reference id string, read through
 * DataReader.readObject right after the GeneralDto part and exposed by getReferenceId.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class RtgsTransferDto extends GeneralDto
{
    private String referenceId;

    public final String getReferenceId()
    {
        return referenceId;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        // The cast throws ClassCastException if the decoded object is not a String.
        referenceId = ((String) DataReader.readObject(istr));
    }

    @Override
    public String toString()
    {
        return new StringBuffer("RtgsTransferDto{referenceId='").append(referenceId).append('\'').append('}').toString();
    }
}
