/*
 * Holds one branch and writes or reads it as a flat record with no parent fields: an address
 * string, the branch code as a two-byte short, then fax, phone and name strings.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One branch of the bank. The code travels as a short.
 */
public class BranchDto extends BaseDto {
    private String address;
    /**
     * Kept as a string in memory, but only its short value travels.
     */
    private String branchCode;
    private String faxNumber;
    private String phoneNumber;
    private String name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.address != null ? this.address : "", out);
        // The code is parsed into a short, so it must be a decimal integer from -32768 to 32767 or
        // parseShort throws NumberFormatException; null or empty writes 0. For example "0123"
        // writes 123.
        out.writeShort(this.branchCode != null && this.branchCode.length() > 0 ? Short.parseShort(this.branchCode) : 0);
        Serializer.serialize(this.faxNumber != null ? this.faxNumber : "", out);
        Serializer.serialize(this.phoneNumber != null ? this.phoneNumber : "", out);
        Serializer.serialize(this.name != null ? this.name : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.address = (String) Serializer.deserialize(in);
        // The short comes back as a plain decimal string, so "0123" returns as "123" and a null or
        // empty code returns as "0".
        this.branchCode = String.valueOf(in.readShort());
        this.faxNumber = (String) Serializer.deserialize(in);
        this.phoneNumber = (String) Serializer.deserialize(in);
        this.name = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 4;
    }
}
