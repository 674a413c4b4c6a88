/*
 * Sends one owner's first and last name as two Serializer STRING values, first name first, and
 * reads them back in that order without calling the superclass write or read.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Name of one owner of a deposit.
 */
public class UserInfoDto extends BaseDto {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // A null name is written as "", so after a round trip it reads as "" rather than null.
        Serializer.serialize(this.firstName != null ? this.firstName : "", out);
        Serializer.serialize(this.lastName != null ? this.lastName : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // The single-argument deserialize has no class finder, so an OBJECT tag here throws
        // IOException; a NULL tag yields null.
        this.firstName = (String) Serializer.deserialize(in);
        this.lastName = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 85;
    }
}
