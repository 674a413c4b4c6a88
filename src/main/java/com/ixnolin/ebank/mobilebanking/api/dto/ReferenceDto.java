/*
 * Adds one reference id string after the GeneralDto parent fields. write and read handle the
 * parent part first and the string second, so the two must keep that order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A reference id issued for a registered request.
 */
public class ReferenceDto extends GeneralDto {
    private String referenceId;

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null id goes out as an empty string.
        Serializer.serialize(this.referenceId != null ? this.referenceId : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.referenceId = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 76;
    }
}
