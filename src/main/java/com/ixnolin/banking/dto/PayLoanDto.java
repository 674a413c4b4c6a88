/*
 * Decodes a loan payment result from a stream after the ServiceConstraintDto part: document number
 * and title, loan number, price, request id, pan and loan owner, in that sequence. Only the
 * document number and request id have getters, while toString renders all seven values.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

/**
 * Loan payment result. It adds document and loan fields after everything ServiceConstraintDto
 * reads.
 */
public class PayLoanDto extends ServiceConstraintDto
{
    private String documentTitle;
    private String documentNumber;

    private String loanNumber;
    private Double price;
    private Long requestId;
    private String pan;
    private String loanOwner;

    public final String getDocumentNumber()
    {
        return documentNumber;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        // Document number precedes document title on the wire, the reverse of the field
        // declarations, so keep this order when editing.
        documentNumber = (String) DataReader.readObject(istr);
        documentTitle = (String) DataReader.readObject(istr);
        loanNumber = (String) DataReader.readObject(istr);
        // Price and request id are fixed-width primitives of 8 bytes each, boxed into Double and
        // Long, so they are never null after readFrom. The string fields hold whatever
        // DataReader.readObject yields.
        price = new Double(istr.readDouble());
        requestId = new Long(istr.readLong());
        pan = ((String) DataReader.readObject(istr));
        loanOwner = ((String) DataReader.readObject(istr));

    }

    public final Long getRequestId()
    {
        return requestId;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PayLoanDto{documentTitle='").append(documentTitle).append('\'').append(", documentNumber='")
                .append(documentNumber).append('\'').append(", loanNumber='").append(loanNumber).append('\'')
                .append(", price=").append(price).append(", requestId= ").append(requestId).append(", pan= ")
                .append(pan).append(", loanOwner= ").append(loanOwner).append('}').toString();
    }
}
