/*
 * Decodes the top-level list of payment service groups: the GeneralDto part, then a count and that
 * many PaymentServiceDto trees filled through DataReader.readInto.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PaymentServicesDto extends GeneralDto
{
    private PaymentServiceDto[] paymentServices;

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        // The count is an 8-byte long cast to int, keeping only the low 32 bits. Zero leaves
        // paymentServices null, and any other value reaches the allocation, where a negative one
        // throws NegativeArraySizeException.
        int size = (int) istr.readLong();
        if (size != 0)
        {
            paymentServices = new PaymentServiceDto[size];
            for (int i = 0; i < size; i++)
            {
                paymentServices[i] = new PaymentServiceDto();
                DataReader.readInto(istr, paymentServices[i]);
            }
        }
    }

    public final PaymentServiceDto[] getPaymentServices()
    {
        return paymentServices;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PaymentServicesDto{paymentServices=")
                .append(paymentServices == null ? null : GeneralDto.toArrayString(paymentServices))
                .append('}').toString();
    }
}
