/*
 * Describes who owns an IBAN and where it is held. After the GeneralDto header come the bank name,
 * a one-byte IBAN type and a counted list of UserInfoDto owners. read mirrors that order and
 * always leaves usersInfo as a non-null array, empty when the sender had none.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Bank, type and owners of an IBAN.
 */
public class IbanInfoDto extends GeneralDto {
    private String bankName;
    private byte ibanType;
    private UserInfoDto[] usersInfo;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public byte getIbanType() {
        return ibanType;
    }

    public void setIbanType(byte ibanType) {
        this.ibanType = ibanType;
    }

    public UserInfoDto[] getUsersInfo() {
        return usersInfo;
    }

    public void setUsersInfo(UserInfoDto[] usersInfo) {
        this.usersInfo = usersInfo;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        Serializer.serialize(this.bankName != null ? this.bankName : "", out);
        // Written as a single raw byte with no null case. Because the field is a byte, it can only
        // hold values in the byte range.
        out.writeByte(this.ibanType);
        out.writeInt(this.usersInfo != null ? this.usersInfo.length : 0);
        if (this.usersInfo != null) {
            for (UserInfoDto item : this.usersInfo) {
                // Each owner entry takes this container's length setting; a null entry would
                // throw.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.bankName = (String) Serializer.deserialize(in);
        this.ibanType = in.readByte();
        this.usersInfo = new UserInfoDto[in.readInt()];
        for (int i = 0; i < this.usersInfo.length; i++) {
            this.usersInfo[i] = new UserInfoDto();
            Serializer.readElementOfArray(in, this.usersInfo[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 84;
    }
}
