/*
 * Carries a version string and an array of branch map entries after the parent's own part of the
 * stream. write sends the version, then an int count, then each element through Serializer. read
 * consumes the same sequence and builds a fresh element for each slot, so the two methods must
 * change together.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Branch map changes since the version the app holds.
 */
public class BranchOnMapInfoListDto extends GeneralDto {
    private String version;
    private BranchOnMapInfoDto[] branchOnMapInfos;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public BranchOnMapInfoDto[] getBranchOnMapInfos() {
        return branchOnMapInfos;
    }

    public void setBranchOnMapInfos(BranchOnMapInfoDto[] branchOnMapInfos) {
        this.branchOnMapInfos = branchOnMapInfos;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        Serializer.serialize(this.version != null ? this.version : "", out);
        // A null array is sent as count 0 and comes back from read as an empty array, not null.
        out.writeInt(this.branchOnMapInfos != null ? this.branchOnMapInfos.length : 0);
        if (this.branchOnMapInfos != null) {
            for (BranchOnMapInfoDto item : this.branchOnMapInfos) {
                // Each element takes on this object's length-writing flag before it is written, so
                // nested arrays follow the same setting. Elements must not be null, because each
                // one is called here.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.version = (String) Serializer.deserialize(in);
        this.branchOnMapInfos = new BranchOnMapInfoDto[in.readInt()];
        for (int i = 0; i < this.branchOnMapInfos.length; i++) {
            this.branchOnMapInfos[i] = new BranchOnMapInfoDto();
            Serializer.readElementOfArray(in, this.branchOnMapInfos[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 61;
    }
}
