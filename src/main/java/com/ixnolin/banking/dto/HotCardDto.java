/*
 * Reads a GeneralDto header, then three eight-byte longs in the order card number, request id and
 * user id, each boxed to Long. toString prints these three values but none of the header.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

public class HotCardDto extends GeneralDto {
    private Long cardNumber;
    private Long requestId;
    private Long userId;

    @Override
    public final void readFrom(DataInputStream dis) throws IOException {
        super.readFrom(dis);
        this.cardNumber = new Long(dis.readLong());
        this.requestId = new Long(dis.readLong());
        this.userId = new Long(dis.readLong());
    }

    @Override
    public String toString() {
        return "HotCardDto{" + "cardNumber=" + this.cardNumber +
                ", requestId=" + this.requestId +
                ", userId=" + this.userId +
                '}';
    }
}
