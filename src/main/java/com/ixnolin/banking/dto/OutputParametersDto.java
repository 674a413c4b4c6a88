/*
 * Decodes one output parameter descriptor with id, title, foreign title and a protected flag. It
 * extends BaseDto and reads only its own four values, and PaymentDetailDto.readFrom calls its
 * readFrom directly rather than through DataReader.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class OutputParametersDto extends BaseDto
{
    private String id;
    private String title;
    private String foreignTitle;
    private Boolean isProtected;

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        id = (String) DataReader.readObject(istr);
        title = (String) DataReader.readObject(istr);
        foreignTitle = (String) DataReader.readObject(istr);
        // The flag is a single byte on the wire and is boxed, so isProtected is non-null after
        // readFrom even though its type allows null.
        isProtected = new Boolean(istr.readBoolean());
    }

    @Override
    public String toString()
    {
        return new StringBuffer("OutputParametersDto{id='").append(id).append('\'').append(", title='").append(title)
                .append('\'').append(", foreignTitle='").append(foreignTitle).append('\'').append(", isProtected=")
                .append(isProtected).append('}').toString();
    }
}
