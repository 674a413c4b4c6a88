/*
 * Decodes one branch record with no GeneralDto header: an address string, a two-byte code, then
 * fax, phone and name strings, read in that order. The getters return the fields as read.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One branch entry, read by BranchesDto as an array element.
 */
public class BranchDto extends BaseDto {
    private String address;
    /**
     * Boxed, but readFrom always sets it, so it is null only before readFrom runs.
     */
    private Short code;
    private String faxNumber;
    private String phoneNumber;
    private String name;

    public BranchDto() {
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        address = (String) DataReader.readObject(dataInputStream);
        // readShort reads two bytes, high byte first, as a signed value in -32768 to 32767. For
        // example, bytes 0x01 0x02 give 258 and 0xFF 0xFF gives -1.
        code = new Short(dataInputStream.readShort());
        faxNumber = (String) DataReader.readObject(dataInputStream);
        phoneNumber = (String) DataReader.readObject(dataInputStream);
        name = (String) DataReader.readObject(dataInputStream);
    }

    public final String getAddress() {
        return address;
    }

    public final Short getCode() {
        return code;
    }

    public final String getFaxNumber() {
        return faxNumber;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "BranchDto{" +
                "address='" + address + '\'' +
                ", code=" + code +
                ", faxNumber='" + faxNumber + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
