/*
 * Holds one branch map entry and writes or reads it as seven strings then one status byte, with no
 * parent fields. Serial version id 68 names this class on the wire; unlike the plain branch record
 * it carries coordinates and a status byte, and its code stays a string.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One branch on the map; status 0 adds it, 1 removes it.
 */
public class BranchOnMapInfoDto extends BaseDto {
    private String code;
    private String name;
    private String address;
    private String telNumber;
    private String faxNumber;
    private String latitude;
    private String longitude;
    /**
     * Sent as one raw byte after all seven strings.
     */
    private byte status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // Each null string is written the same as an empty one, so a reader cannot tell a missing
        // code or name from an empty one.
        Serializer.serialize(this.code != null ? this.code : "", out);
        Serializer.serialize(this.name != null ? this.name : "", out);
        Serializer.serialize(this.address != null ? this.address : "", out);
        // Telephone and fax follow the address here; the ATM entry has no such fields, so the two
        // layouts differ after the address.
        Serializer.serialize(this.telNumber != null ? this.telNumber : "", out);
        Serializer.serialize(this.faxNumber != null ? this.faxNumber : "", out);
        Serializer.serialize(this.latitude != null ? this.latitude : "", out);
        Serializer.serialize(this.longitude != null ? this.longitude : "", out);
        // The status byte comes last; readByte takes it back signed, so every byte value comes
        // back unchanged.
        out.writeByte(this.status);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // Reads follow the write order exactly; moving one line would shift each later string into
        // the wrong field and take the status from the wrong byte.
        this.code = (String) Serializer.deserialize(in);
        this.name = (String) Serializer.deserialize(in);
        this.address = (String) Serializer.deserialize(in);
        this.telNumber = (String) Serializer.deserialize(in);
        this.faxNumber = (String) Serializer.deserialize(in);
        this.latitude = (String) Serializer.deserialize(in);
        this.longitude = (String) Serializer.deserialize(in);
        this.status = in.readByte();
    }

    @Override
    public short getSerialVersionId() {
        return 68;
    }
}
