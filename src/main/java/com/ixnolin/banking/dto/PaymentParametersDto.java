/*
 * Decodes a set of payment parameters with its reference details. After the GeneralDto part come
 * an int count and that many PaymentParameterDto entries, then the reference number, info code,
 * info title and info description. Because the list is read before the four strings, those strings
 * are found only after every entry has been consumed.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PaymentParametersDto extends GeneralDto
{
    private PaymentParameterDto[] paymentParameters;
    private String referenceNum;
    private String infoCode;
    private String infoTitle;
    private String infoDescription;

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        int size = istr.readInt();
        // Only a positive count allocates. A zero or negative count leaves paymentParameters null
        // and reads no entries, so getPaymentParameters then returns null.
        if (size > 0)
        {
            paymentParameters = new PaymentParameterDto[size];
            for (int i = 0; i < size; i++)
            {
                paymentParameters[i] = new PaymentParameterDto();
                DataReader.readInto(istr, paymentParameters[i]);
            }
        }
        referenceNum =(String)DataReader.readObject(istr);
        infoCode =(String)DataReader.readObject(istr);
        infoTitle =(String)DataReader.readObject(istr);
        infoDescription =(String)DataReader.readObject(istr);
    }

    public final PaymentParameterDto[] getPaymentParameters()
    {
        return paymentParameters;
    }

    public final String getReferenceNum()
    {
        return referenceNum;
    }

    @Override
    public String toString()
    {
        // A null reference number is shown as the literal text NOT available instead of null.
        return new StringBuffer("PaymentParametersDto{referenceNum=")
                .append(this.referenceNum != null ? this.referenceNum : "NOT available").append("paymentParameters=")
                .append(paymentParameters == null ? null : GeneralDto.toArrayString(paymentParameters)).append('}').toString();
    }
}
