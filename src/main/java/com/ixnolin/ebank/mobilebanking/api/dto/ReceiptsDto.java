/*
 * Carries a list of ReceiptDto after the GeneralDto parent fields. write puts the parent part, an
 * int count and each receipt through writeElementOfArray, and read takes them back in that order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Receipts issued since a date.
 */
public class ReceiptsDto extends GeneralDto {
    private ReceiptDto[] receiptDtos;

    public ReceiptDto[] getReceiptDtos() {
        return receiptDtos;
    }

    public void setReceiptDtos(ReceiptDto[] receiptDtos) {
        this.receiptDtos = receiptDtos;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // Null is sent as count 0, so a null list and an empty list look alike on the stream and
        // both read back as an empty array.
        out.writeInt(this.receiptDtos != null ? this.receiptDtos.length : 0);
        if (this.receiptDtos != null) {
            for (ReceiptDto item : this.receiptDtos) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.receiptDtos = new ReceiptDto[in.readInt()];
        for (int i = 0; i < this.receiptDtos.length; i++) {
            this.receiptDtos[i] = new ReceiptDto();
            Serializer.readElementOfArray(in, this.receiptDtos[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        // Type id 75, distinct from the other ids in this set.
        return 75;
    }
}
