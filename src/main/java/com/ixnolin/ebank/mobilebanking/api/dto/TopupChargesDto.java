/*
 * Holds one top-up amount kept as a string, so write and read each move a single serialized string
 * with no number conversion here.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One top-up amount an operator sells.
 */
public class TopupChargesDto extends BaseDto {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // A null amount is written as an empty string.
        Serializer.serialize(this.amount != null ? this.amount : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.amount = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 82;
    }
}
