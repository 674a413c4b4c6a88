/*
 * Wraps an array of branches behind the parent's header. It writes an int count followed by each
 * element, and reads them back in the same order into new instances.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Branches that match a search.
 */
public class BranchesDto extends GeneralDto {
    private BranchDto[] branches;

    public BranchDto[] getBranches() {
        return branches;
    }

    public void setBranches(BranchDto[] branches) {
        this.branches = branches;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null array goes out as count 0, so read returns an empty array rather than null.
        out.writeInt(this.branches != null ? this.branches.length : 0);
        if (this.branches != null) {
            for (BranchDto item : this.branches) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // A negative count read from the stream makes this allocation throw before any element is
        // read.
        this.branches = new BranchDto[in.readInt()];
        for (int i = 0; i < this.branches.length; i++) {
            this.branches[i] = new BranchDto();
            Serializer.readElementOfArray(in, this.branches[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 5;
    }
}
