/*
 * Carries an int total and a list of standing-order run records after the parent's fields, writing
 * each element with Serializer's array-element framing. A null list is sent as count 0 and reads
 * back as an empty array.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Runs of one standing order.
 */
public class AutoTransferDetailsDto extends GeneralDto {
    private int totalRecord;
    private AutoTransferDetailDto[] details;

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public AutoTransferDetailDto[] getDetails() {
        return details;
    }

    public void setDetails(AutoTransferDetailDto[] details) {
        this.details = details;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // Unlike the ACH list, the total here is a four-byte int, and it must be read with readInt
        // to keep the stream aligned.
        out.writeInt(this.totalRecord);
        out.writeInt(this.details != null ? this.details.length : 0);
        if (this.details != null) {
            for (AutoTransferDetailDto item : this.details) {
                // Copies this list's framing flag onto each element so nested records use the same
                // format as the list.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.totalRecord = in.readInt();
        this.details = new AutoTransferDetailDto[in.readInt()];
        for (int i = 0; i < this.details.length; i++) {
            this.details[i] = new AutoTransferDetailDto();
            Serializer.readElementOfArray(in, this.details[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 37;
    }
}
