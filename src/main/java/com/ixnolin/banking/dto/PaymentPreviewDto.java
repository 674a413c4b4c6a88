/*
 * Decodes a payment preview: two titles, an amount, a list of PaymentParameterDto entries and
 * three constraint flags named otp, second password and ticket. readFrom reads the GeneralDto
 * part, then the titles, amount, list and flags in that order. Only the amount has a getter.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PaymentPreviewDto extends GeneralDto
{
    private String title;
    private String foreignTitle;
    private PaymentParameterDto[] inputParameters;
    private Double amount;
    /**
     * These false initialisers matter only before readFrom runs, since readFrom always reads and
     * overwrites all three flags.
     */
    private boolean otpConstraint = false;
    private boolean secondPasswordConstraint = false;
    private boolean ticketConstraint = false;

    public final Double getAmount()
    {
        return amount;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        title = ((String) DataReader.readObject(istr));
        foreignTitle = ((String) DataReader.readObject(istr));
        amount = new Double(istr.readDouble());
        int size = istr.readInt();
        // Only a positive count allocates the array; otherwise inputParameters stays null and no
        // entries are read, so the flags are read right after the count.
        if (size > 0)
        {
            inputParameters = new PaymentParameterDto[size];
            for (int i = 0; i < size; i++)
            {
                inputParameters[i] = new PaymentParameterDto();
                DataReader.readInto(istr, inputParameters[i]);
            }
        }
        otpConstraint = istr.readBoolean();
        secondPasswordConstraint = istr.readBoolean();
        ticketConstraint = istr.readBoolean();
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PaymentPreviewDto{title='").append(title).append('\'').
                append(", foreignTitle='").append(foreignTitle).append('\'').append(", inputParameters=")
                .append(inputParameters == null ? null : GeneralDto.toArrayString(inputParameters)).append(", amount=")
                .append(amount).append(", otpConstraint=").append(otpConstraint)
                .append(", secondPasswordConstraint=").append(secondPasswordConstraint)
                .append(", ticketConstraint=").append(ticketConstraint).append('}').toString();
    }
}
