/*
 * Carries the top-up entries over the wire: after the inherited fields, write puts an int count
 * and then each TopupInfoDto through Serializer.writeElementOfArray, and read takes them back in
 * the same order, so the two methods must change together.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The top-up operators.
 */
public class TopupListDto extends GeneralDto {
    private TopupInfoDto[] topupInfoDtos;

    public TopupInfoDto[] getTopupInfoDtos() {
        return topupInfoDtos;
    }

    public void setTopupInfoDtos(TopupInfoDto[] topupInfoDtos) {
        this.topupInfoDtos = topupInfoDtos;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null array goes out as count 0, so it reads back as an empty array, not null.
        out.writeInt(this.topupInfoDtos != null ? this.topupInfoDtos.length : 0);
        if (this.topupInfoDtos != null) {
            for (TopupInfoDto item : this.topupInfoDtos) {
                // Each item gets this list's framing flag before it is written.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.topupInfoDtos = new TopupInfoDto[in.readInt()];
        for (int i = 0; i < this.topupInfoDtos.length; i++) {
            this.topupInfoDtos[i] = new TopupInfoDto();
            Serializer.readElementOfArray(in, this.topupInfoDtos[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        // 80 is the id ArraySerialClassFinder matches to pick this class when reading.
        return 80;
    }
}
