/*
 * Decodes one cheque record from a binary stream: number and amount as a raw long and double,
 * status and type as DataReader strings, then two timestamps. As a BaseDto it reads no parent
 * fields, so the layout begins directly with the number. Cheques decodes arrays of these from one
 * stream.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class Cheque extends BaseDto {
    private Long number;
    private Double amount;
    private String status;
    private String type;
    private Date changeStatusDate;
    private Date registerDate;

    /**
     * @return number
     */
    public final Long getNumber() {
        return number;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        number = new Long(dataInputStream.readLong());
        amount = new Double(dataInputStream.readDouble());
        status = (String) DataReader.read(dataInputStream);
        type = (String) DataReader.read(dataInputStream);
        // A zero timestamp marks a date as absent and leaves the field null. Any other value,
        // negatives included, becomes a Date.
        long changeStatusDateInLong = dataInputStream.readLong();
        if (changeStatusDateInLong != 0)
            changeStatusDate = new Date(changeStatusDateInLong);
        // This long must be read even though no getter exposes it, because in a Cheques list the
        // next record starts right after these eight bytes.
        long registerDateInLong = dataInputStream.readLong();
        if (registerDateInLong != 0)
            registerDate = new Date(registerDateInLong);
    }

    /**
     * @return amount
     */
    public final Double getAmount() {
        return amount;
    }

    /**
     * @return status
     */
    public final String getStatus() {
        return status;
    }

    /**
     * @return changeStatusDate
     */
    public final Date getChangeStatusDate() {
        return changeStatusDate;
    }

    /**
     * @return type
     */
    public final String getType() {
        return type;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("ChequeDto");
        sb.append("{number=").append(number);
        sb.append(", amount=").append(amount);
        sb.append(", status='").append(status).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", changeStatusDate=").append(changeStatusDate);
        sb.append(", registerDate=").append(registerDate);
        sb.append('}');
        return sb.toString();
    }

}
