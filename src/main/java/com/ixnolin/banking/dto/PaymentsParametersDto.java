/*
 * Decodes several PaymentParametersDto sets in one response: the GeneralDto part, an int count,
 * then that many PaymentParametersDto entries filled through DataReader.readInto. No getter
 * exposes the array; only toString reads it.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PaymentsParametersDto extends GeneralDto
{
    private PaymentParametersDto[] paymentParameters;


    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        int size = istr.readInt();
        // A count of zero or below leaves paymentParameters null and reads nothing more.
        if (size > 0)
        {

            paymentParameters = new PaymentParametersDto[size];

            for (int i = 0; i < size; i++)
            {

                paymentParameters[i] = new PaymentParametersDto();
                DataReader.readInto(istr, paymentParameters[i]);
            }
        }
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PaymentsParametersDto{PaymentParametersDto=")
                .append(paymentParameters == null ? null : GeneralDto.toArrayString(paymentParameters)).
                append('}').toString();
    }
}
