/*
 * Carries a total and a list of standing orders after the parent's fields, each order written with
 * this list's framing flag. A null list is sent as count 0 and reads back as an empty array.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Standing orders that match a filter.
 */
public class AutoTransfersDto extends GeneralDto {
    private Long totalRecord;
    private AutoTransferDto[] autoTransferDetails;

    public Long getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(Long totalRecord) {
        this.totalRecord = totalRecord;
    }

    public AutoTransferDto[] getAutoTransferDetails() {
        return autoTransferDetails;
    }

    public void setAutoTransferDetails(AutoTransferDto[] autoTransferDetails) {
        this.autoTransferDetails = autoTransferDetails;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // The Long total is narrowed to a four-byte int: 250 writes int 250 and reads back as Long
        // 250, while a value outside int range keeps only its low 32 bits. A null total writes 0.
        out.writeInt(this.totalRecord != null ? this.totalRecord.intValue() : 0);
        out.writeInt(this.autoTransferDetails != null ? this.autoTransferDetails.length : 0);
        if (this.autoTransferDetails != null) {
            for (AutoTransferDto item : this.autoTransferDetails) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // Widened back to Long, so after a read the total is never null.
        this.totalRecord = Long.valueOf(in.readInt());
        this.autoTransferDetails = new AutoTransferDto[in.readInt()];
        for (int i = 0; i < this.autoTransferDetails.length; i++) {
            this.autoTransferDetails[i] = new AutoTransferDto();
            Serializer.readElementOfArray(in, this.autoTransferDetails[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 41;
    }
}
