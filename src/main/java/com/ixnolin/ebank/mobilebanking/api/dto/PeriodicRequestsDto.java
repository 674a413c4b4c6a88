/*
 * Carries the periodic requests of a deposit after the GeneralDto parent fields: an int count,
 * then each PeriodicRequestDto through writeElementOfArray. read undoes write in the same order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Periodic services of a deposit.
 */
public class PeriodicRequestsDto extends GeneralDto {
    private PeriodicRequestDto[] periodicRequestsDto;

    public PeriodicRequestDto[] getPeriodicRequestsDto() {
        return periodicRequestsDto;
    }

    public void setPeriodicRequestsDto(PeriodicRequestDto[] periodicRequestsDto) {
        this.periodicRequestsDto = periodicRequestsDto;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeInt(this.periodicRequestsDto != null ? this.periodicRequestsDto.length : 0);
        if (this.periodicRequestsDto != null) {
            for (PeriodicRequestDto item : this.periodicRequestsDto) {
                // The container's framing flag is copied to each request, so the element and the
                // call get the same setting for whether a length goes before it.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // A null list was written with count 0 and comes back as an empty array, never null.
        this.periodicRequestsDto = new PeriodicRequestDto[in.readInt()];
        for (int i = 0; i < this.periodicRequestsDto.length; i++) {
            this.periodicRequestsDto[i] = new PeriodicRequestDto();
            Serializer.readElementOfArray(in, this.periodicRequestsDto[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 30;
    }
}
