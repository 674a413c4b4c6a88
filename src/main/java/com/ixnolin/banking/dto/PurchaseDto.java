/*
 * Decodes a purchase result of price, merchant name, switchResponseRRN, trnxTrace and a request
 * id, read after the GeneralDto part. No getters are defined, so the values are reachable only
 * through toString.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class PurchaseDto extends GeneralDto
{
    private String merchantName;
    private Double price;
    private Long requestId;
    private String switchResponseRRN;
    private String trnxTrace;

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        // Price is read first although merchantName is declared first. The wire order is price,
        // the three strings, then the 8-byte request id.
        price = new Double(istr.readDouble());
        merchantName = (String) DataReader.readObject(istr);
        switchResponseRRN = (String) DataReader.readObject(istr);
        trnxTrace = (String) DataReader.readObject(istr);
        requestId = new Long(istr.readLong());
    }

    @Override
    public String toString()
    {
        return new StringBuffer("PurchaseDto{merchantName='").append(merchantName).append('\'')
                .append(", price=").append(price).append(", requestId=").append(requestId).append(", switchResponseRRN='")
                .append(switchResponseRRN).append('\'').append(", trnxTrace='").append(trnxTrace).append('\'').append('}').toString();
    }
}
