/*
 * Reads a list response: the GeneralDto header through super.readFrom, an int total, an int entry
 * count, then that many AutoTransferDto entries, each filled by DataReader.readDto.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;

public class AutoTransfersDto extends GeneralDto {
    private Integer totalRecord;
    private AutoTransferDto[] autoTransferDetails;

    public AutoTransfersDto() {
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        super.readFrom(dataInputStream);
        // Read independently of detailCount, so the total and the array length can differ.
        totalRecord = new Integer(dataInputStream.readInt());
        int detailCount = dataInputStream.readInt();
        // A count of 0 gives an empty array, never null; a negative count makes this line throw
        // NegativeArraySizeException.
        autoTransferDetails = new AutoTransferDto[detailCount];
        for (int i = 0; i < detailCount; i++) {
            AutoTransferDto autoTransferDetail = new AutoTransferDto();
            autoTransferDetails[i] = autoTransferDetail;
            DataReader.readDto(dataInputStream, autoTransferDetail);
        }
    }

    public final AutoTransferDto[] getAutoTransferDetails() {
        return autoTransferDetails;
    }

    @Override
    public String toString() {
        return "AutoTransfersDto{" +
                "totalRecord=" + totalRecord +
                ", autoTransferDetails=" + (autoTransferDetails == null ? null : toArrayString(autoTransferDetails)) +
                '}';
    }
}
