/*
 * Decodes one periodic request: deposit number, a duration length and type, a request type and a
 * numeric id. Because it extends BaseDto, readFrom reads only these five values, boxing the
 * primitives as Short and Long.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PeriodicRequestDto extends BaseDto
{
    private String depositNumber;
    private Short durationLength;
    private String durationType;
    private String requestType;
    private Long id;

    public final String getRequestType()
    {
        return requestType;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        depositNumber = (String) DataReader.readObject(istr);
        // The length is a 2-byte signed short, so it ranges from -32768 to 32767 and is never null
        // after readFrom.
        durationLength = new Short(istr.readShort());
        durationType = (String) DataReader.readObject(istr);
        requestType = (String) DataReader.readObject(istr);
        // The id is the last 8 bytes of the entry; it has no getter and appears only in toString.
        id = new Long(istr.readLong());
    }

    public final String getDurationType()
    {
        return durationType;
    }

    public final String getDepositNumber()
    {
        return depositNumber;
    }

    public final Short getDurationLength()
    {
        return durationLength;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PeriodicRequestDto{depositNumber='").append(depositNumber).append('\'').append(", durationLength=")
                .append(durationLength).append(", durationType='").append(durationType).append('\'')
                .append(", requestType='").append(requestType).append('\'')
                .append(", id='").append(id).append('\'')
                .append('}').toString();
    }
}
