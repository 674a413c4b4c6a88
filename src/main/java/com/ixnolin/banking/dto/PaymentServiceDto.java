/*
 * Decodes a payment service group as a tree in which each node has an id, titles, a list of
 * PaymentDetailDto payments and a list of child PaymentServiceDto groups. readFrom reads the
 * node's strings, then its payments, then its children, each filled through DataReader.readInto
 * one after another in stream order. The tree shape is therefore fixed entirely by the counts
 * found in the stream.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PaymentServiceDto extends BaseDto
{
    private String id;
    private String title;
    private String foreignTitle;
    private PaymentDetailDto[] payments;
    private PaymentServiceDto[] childGroupPayments;

    public final String getId()
    {
        return id;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        id = (String) DataReader.readObject(istr);
        title = (String) DataReader.readObject(istr);
        foreignTitle = (String) DataReader.readObject(istr);
        // Counts here are 4-byte ints, unlike PaymentDetailDto and PaymentServicesDto, which send
        // 8-byte long counts. A zero or negative count leaves payments null.
        int size = istr.readInt();
        if (size > 0)
        {
            payments = new PaymentDetailDto[size];
            for (int i = 0; i < size; i++)
            {
                payments[i] = new PaymentDetailDto();
                DataReader.readInto(istr, payments[i]);
            }
        }

        // Child groups are of this same type, so the tree nests as deep as the stream encodes. A
        // zero count marks a leaf and leaves childGroupPayments null.
        size = istr.readInt();
        if (size > 0)
        {
            childGroupPayments = new PaymentServiceDto[size];
            for (int i = 0; i < size; i++)
            {
                childGroupPayments[i] = new PaymentServiceDto();
                DataReader.readInto(istr, childGroupPayments[i]);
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

    public final PaymentDetailDto[] getPayments()
    {
        return payments;
    }

    public final PaymentServiceDto[] getChildGroupPayments()
    {
        return childGroupPayments;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PaymentServiceDto{id='").append(id).append('\'').append(", title='")
                .append(title).append('\'').append(", foreignTitle='").append(foreignTitle).append('\'')
                .append(", payments=").append((payments == null ? null : GeneralDto.toArrayString(payments)))
                .append(", childGroupPayments=").append((childGroupPayments != null ? GeneralDto.toArrayString(childGroupPayments) : null))
                .append('}').toString();
    }
}
