/*
 * Sends the details of standing-order runs into the user's deposits. After the GeneralDto header
 * come totalRecord, then the array count, then each DestinationAutoTransferDetailDto. totalRecord
 * is stored and sent separately from the array, so it may differ from the number of elements
 * actually carried.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Standing order runs into the user's deposits.
 */
public class DestinationAutoTransferDetailsDto extends GeneralDto {
    private int totalRecord;
    private DestinationAutoTransferDetailDto[] autoTransferDetails;

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public DestinationAutoTransferDetailDto[] getAutoTransferDetails() {
        return autoTransferDetails;
    }

    public void setAutoTransferDetails(DestinationAutoTransferDetailDto[] autoTransferDetails) {
        this.autoTransferDetails = autoTransferDetails;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // totalRecord is written before the count, so read must take it first. For example, a
        // totalRecord of 45 with 10 elements puts 45, then 10, then the ten elements on the wire.
        out.writeInt(this.totalRecord);
        out.writeInt(this.autoTransferDetails != null ? this.autoTransferDetails.length : 0);
        if (this.autoTransferDetails != null) {
            for (DestinationAutoTransferDetailDto item : this.autoTransferDetails) {
                // Passes this container's length setting to each element; a null element would
                // fail here.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.totalRecord = in.readInt();
        this.autoTransferDetails = new DestinationAutoTransferDetailDto[in.readInt()];
        for (int i = 0; i < this.autoTransferDetails.length; i++) {
            this.autoTransferDetails[i] = new DestinationAutoTransferDetailDto();
            Serializer.readElementOfArray(in, this.autoTransferDetails[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 39;
    }
}
