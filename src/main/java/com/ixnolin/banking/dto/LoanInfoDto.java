/*
 * Decodes a loan summary of code, description, title and balance. It extends BaseDto and its
 * readFrom does not call super.readFrom, unlike the GeneralDto-based responses.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class LoanInfoDto extends BaseDto
{
    private String code;
    private Double balance;
    private String title;
    private String description;

    public final String getCode()
    {
        return code;
    }
    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        code =(String)DataReader.readObject(istr);
        // Description is read before title, so the stream order differs from the field declaration
        // order; keep this sequence when editing.
        description =(String)DataReader.readObject(istr);
        title =(String)DataReader.readObject(istr);
        // The balance is always present on the wire as 8 bytes and is boxed, so getBalance never
        // returns null once readFrom has run.
        balance = new Double(istr.readDouble());
    }
    public final Double getBalance()
    {
        return balance;
    }
    public final String getTitle()
    {
        return title;
    }
    public final String getDescription()
    {
        return description;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("LoanInfoDto{code='").append(code).append('\'').append(", balance=")
                .append(balance).append(", title='").append(title).append('\'').append(", description='").append(description)
                .append('\'').append('}').toString();
    }
}
