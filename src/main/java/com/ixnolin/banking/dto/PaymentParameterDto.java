/*
 * Decodes one payment parameter: id, title, foreign title and value as objects, followed by an
 * optional timestamp. There is no GeneralDto part because the class extends BaseDto.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PaymentParameterDto extends BaseDto
{
    private String id;
    private String title;
    private String foreignTitle;
    private String value;
    private Date date;

    public final String getTitle()
    {
        return title;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        id =(String)DataReader.readObject(istr);
        title =(String)DataReader.readObject(istr);
        foreignTitle =(String)DataReader.readObject(istr);
        value =(String)DataReader.readObject(istr);
        // An 8-byte epoch-milliseconds long. A value of 0 leaves date null, and any other value,
        // even a negative one, becomes a Date.
        long lng = istr.readLong();
        if (lng != 0)
        {
            date = new Date(lng);
        }
    }

    public final String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PaymentParameterDto{id='").append(id).append('\'').append(", title='")
                .append(title).append('\'').append(", foreignTitle='").append(foreignTitle).append('\'')
                .append(", value='").append(value).append('\'').append(", date='").append(date).append('\'').append('}').toString();
    }
}
