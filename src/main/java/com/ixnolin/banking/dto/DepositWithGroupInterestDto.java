/*
 * Extends a single interest entry with a group string, read after the five inherited values.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositWithGroupInterestDto extends DepositInterestDto {
    private String group;

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        // Calling super first keeps the stream order: the parent's description, title, currency,
        // code and rate, then group. This override is final.
        super.readFrom(dis);
        this.group = (String) DataReader.readObject(dis);
    }

    @Override
    public String toString() {
        // Reads the parent's protected fields directly, so all six values are printed.
        return "DepositWithGroupInterestDto{" + "title=\'" + this.title + '\'' +
                ", code=\'" + this.code + '\'' +
                ", currency=\'" + this.currency + '\'' +
                ", description=\'" + this.description + '\'' +
                ", rate=\'" + this.rate + '\'' +
                ", group\'" + this.group +
                '}';
    }
}
