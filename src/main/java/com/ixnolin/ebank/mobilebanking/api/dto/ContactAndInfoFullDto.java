/*
 * Carries a hash string and the array of contacts behind the parent's header. write sends the
 * hash, an int count and each contact with this object's length-writing flag. read takes the hash
 * first and then fills a new array, with each contact in turn reading its own nested list.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The contact book and its hash.
 */
public class ContactAndInfoFullDto extends GeneralDto {
    private String hash;
    private ContactAndInfoDto[] contactAndInfos;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public ContactAndInfoDto[] getContactAndInfos() {
        return contactAndInfos;
    }

    public void setContactAndInfos(ContactAndInfoDto[] contactAndInfos) {
        this.contactAndInfos = contactAndInfos;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null hash goes out as the empty string.
        Serializer.serialize(this.hash != null ? this.hash : "", out);
        // A null contact array is sent as count 0 and reads back as an empty array.
        out.writeInt(this.contactAndInfos != null ? this.contactAndInfos.length : 0);
        if (this.contactAndInfos != null) {
            for (ContactAndInfoDto item : this.contactAndInfos) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.hash = (String) Serializer.deserialize(in);
        // A negative count from the stream makes the array allocation throw.
        this.contactAndInfos = new ContactAndInfoDto[in.readInt()];
        for (int i = 0; i < this.contactAndInfos.length; i++) {
            this.contactAndInfos[i] = new ContactAndInfoDto();
            Serializer.readElementOfArray(in, this.contactAndInfos[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 71;
    }
}
