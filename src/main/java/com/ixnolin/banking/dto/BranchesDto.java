/*
 * Reads a list of branches from a binary stream: the parent's fields first, then an int count,
 * then that many branch records, each filled in place by DataReader.readDto. The array stays null
 * until readFrom runs, so getBranches returns null before then.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;

public class BranchesDto extends GeneralDto {
    private BranchDto[] branches;

    public BranchesDto() {

    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        super.readFrom(dataInputStream);
        int branchCount = dataInputStream.readInt();
        // Allocated even for a count of 0, so after a read getBranches returns an empty array. A
        // negative count throws NegativeArraySizeException.
        branches = new BranchDto[branchCount];
        for (int index = 0; index < branchCount; index++) {
            // Each element is stored in the array before it is read into, so its slot is already
            // filled if that read throws partway through.
            BranchDto branch = new BranchDto();
            branches[index] = branch;
            DataReader.readDto(dataInputStream, branch);
        }
    }

    public final BranchDto[] getBranches() {
        return branches;
    }

    @Override
    public String toString() {
        return "BranchesDto{" +
                "branches=" + (branches == null ? null : toArrayString(branches)) +
                '}';
    }
}
