/*
 * Carries a version string and a list of ATM map entries after the parent's fields. write sends
 * the version, an int count and each entry with this list's framing flag copied onto it; read
 * takes them back in the same order into a new array.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ATM map changes since the version the app holds.
 */
public class AtmOnMapInfoListDto extends GeneralDto {
    private String version;
    private AtmOnMapInfoDto[] atmOnMapInfos;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AtmOnMapInfoDto[] getAtmOnMapInfos() {
        return atmOnMapInfos;
    }

    public void setAtmOnMapInfos(AtmOnMapInfoDto[] atmOnMapInfos) {
        this.atmOnMapInfos = atmOnMapInfos;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null version is written the same as an empty one.
        Serializer.serialize(this.version != null ? this.version : "", out);
        // A null list goes out as count 0, so read returns an empty array rather than null.
        out.writeInt(this.atmOnMapInfos != null ? this.atmOnMapInfos.length : 0);
        if (this.atmOnMapInfos != null) {
            for (AtmOnMapInfoDto item : this.atmOnMapInfos) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.version = (String) Serializer.deserialize(in);
        // The count comes from the stream; a negative value throws NegativeArraySizeException.
        this.atmOnMapInfos = new AtmOnMapInfoDto[in.readInt()];
        for (int i = 0; i < this.atmOnMapInfos.length; i++) {
            this.atmOnMapInfos[i] = new AtmOnMapInfoDto();
            Serializer.readElementOfArray(in, this.atmOnMapInfos[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 59;
    }
}
