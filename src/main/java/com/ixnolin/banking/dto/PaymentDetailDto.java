/*
 * Decodes a payment's description: id, plain and foreign titles and descriptions, a fixed amount,
 * and two nested lists of input and output parameter descriptors. readFrom reads the scalar values
 * first, then each list as a long count followed by that many entries. It calls each element's
 * readFrom directly rather than going through DataReader.readInto as the other list readers here
 * do. A zero count leaves the matching array null.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PaymentDetailDto extends BaseDto
{
    private String id;
    private String title;
    private String foreignTitle;
    private String description;
    private String foreignDescription;
    private Double fixAmount;
    private InputParametersDto[] inputParameters;
    private OutputParametersDto[] outputParameters;

    public final String getId()
    {
        return id;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        id =(String)DataReader.readObject(istr);
        title =(String)DataReader.readObject(istr);
        foreignTitle =(String)DataReader.readObject(istr);
        description =(String)DataReader.readObject(istr);
        foreignDescription =(String)DataReader.readObject(istr);
        // The fixed amount always occupies 8 bytes and is boxed, so getFixAmount is non-null after
        // readFrom.
        fixAmount = new Double(istr.readDouble());
        // The count is sent as an 8-byte long but cast to int, which keeps only the low 32 bits: 3
        // stays 3, while 4294967298 becomes 2.
        int size = (int) istr.readLong();
        // A zero count skips allocation, so inputParameters stays null and callers of
        // getInputParameters must handle null. Any other count reaches the allocation, and a
        // negative one after the cast throws NegativeArraySizeException.
        if (size != 0)
        {
            inputParameters = new InputParametersDto[size];
            for (int i = 0; i < size; i++)
            {
                inputParameters[i] = new InputParametersDto();
                inputParameters[i].readFrom(istr);
            }
        }
        // The output list follows immediately in the same long-count format; reading it before the
        // input list would misalign the stream.
        size = (int) istr.readLong();
        if (size != 0)
        {
            outputParameters = new OutputParametersDto[size];
            for (int i = 0; i < size; i++)
            {
                outputParameters[i] = new OutputParametersDto();
                outputParameters[i].readFrom(istr);
            }
        }
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getForeignTitle()
    {
        return foreignTitle;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getForeignDescription()
    {
        return foreignDescription;
    }

    public final Double getFixAmount()
    {
        return fixAmount;
    }

    public final InputParametersDto[] getInputParameters()
    {
        return inputParameters;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PaymentDetailDto{id='").append(id).append('\'').append(", title='")
                .append(title).append('\'').append(", foreignTitle='").append(foreignTitle).append('\'')
                .append(", description='").append(description).append('\'').append(", foreignDescription='")
                .append(foreignDescription).append('\'').append(", fixAmount=").append(fixAmount)
                .append(", inputParameters=").append((inputParameters == null ? null : GeneralDto.toArrayString(inputParameters))).append(", outputParameters=")
                .append((outputParameters != null ? GeneralDto.toArrayString(outputParameters) : null)).append('}').toString();
    }
}
