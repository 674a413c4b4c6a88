package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;

public class j extends GeneralDto {
    private i[] branches;

    public j() {

    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        super.readFrom(dataInputStream);
        int branchCount = dataInputStream.readInt();
        // Allocated even for a count of 0, so after a read getBranches returns an empty array. A
        // negative count throws NegativeArraySizeException.
        branches = new i[branchCount];
        for (int index = 0; index < branchCount; index++) {
            i branch = new i();
            branches[index] = branch;
            DataReader.readDto(dataInputStream, branch);
        }
    }

    public final i[] getBranches() {
        return branches;
    }

    @Override
    public String toString() {
        return "BranchesDto{" +
                "branches=" + (branches == null ? null : toArrayString(branches)) +
                '}';
    }
}
