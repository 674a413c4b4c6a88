/*
 * Writes and reads a page of ACH transfers after the parent's fields: a long total, an int element
 * count, then each element through Serializer's array-element framing. A null array goes out as
 * count 0 and comes back as an empty array.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ACH transfers that match a filter.
 */
public class AchTransfersDto extends GeneralDto {
    private long totalRecord;
    private AchTransferDto[] transfers;

    public long getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(long totalRecord) {
        this.totalRecord = totalRecord;
    }

    public AchTransferDto[] getTransfers() {
        return transfers;
    }

    public void setTransfers(AchTransferDto[] transfers) {
        this.transfers = transfers;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // The total is sent apart from the array length, so the two values can differ.
        out.writeLong(this.totalRecord);
        out.writeInt(this.transfers != null ? this.transfers.length : 0);
        if (this.transfers != null) {
            for (AchTransferDto item : this.transfers) {
                // Each element takes this list's framing flag before it is written, so nested
                // records use the same long or short format as the list.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.totalRecord = in.readLong();
        // The count comes from the stream; a negative value throws NegativeArraySizeException.
        this.transfers = new AchTransferDto[in.readInt()];
        for (int i = 0; i < this.transfers.length; i++) {
            this.transfers[i] = new AchTransferDto();
            Serializer.readElementOfArray(in, this.transfers[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 70;
    }
}
