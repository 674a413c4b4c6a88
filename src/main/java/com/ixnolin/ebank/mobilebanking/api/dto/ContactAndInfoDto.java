/*
 * Describes one contact, with its names, email and mobile plus a list of contact methods, and maps
 * them to a binary stream without calling the parent's write or read. write sends the id, six
 * strings, then an int count and each nested entry, passing its own length-writing flag down to
 * them. read consumes the same order and rebuilds the list from fresh entries. The nested entries
 * live in an ArrayList rather than an array, and read creates that list anew each time.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One contact with the ways to reach it.
 */
public class ContactAndInfoDto extends BaseDto {
    /**
     * Primitive long, so it is written as is with no null substitution and reads back exactly.
     */
    private long contactId;
    private String name;
    private String lastName;
    private String foreignName;
    private String foreignLastName;
    private String email;
    private String mobile;
    private ArrayList<ContactInfoDto> contactInfos;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getForeignName() {
        return foreignName;
    }

    public void setForeignName(String foreignName) {
        this.foreignName = foreignName;
    }

    public String getForeignLastName() {
        return foreignLastName;
    }

    public void setForeignLastName(String foreignLastName) {
        this.foreignLastName = foreignLastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ArrayList<ContactInfoDto> getContactInfos() {
        return contactInfos;
    }

    public void setContactInfos(ArrayList<ContactInfoDto> contactInfos) {
        this.contactInfos = contactInfos;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeLong(this.contactId);
        Serializer.serialize(this.name != null ? this.name : "", out);
        Serializer.serialize(this.lastName != null ? this.lastName : "", out);
        Serializer.serialize(this.foreignName != null ? this.foreignName : "", out);
        Serializer.serialize(this.foreignLastName != null ? this.foreignLastName : "", out);
        Serializer.serialize(this.email != null ? this.email : "", out);
        Serializer.serialize(this.mobile != null ? this.mobile : "", out);
        // The list size is written as an int ahead of its entries, and a null list counts as 0.
        out.writeInt(this.contactInfos != null ? this.contactInfos.size() : 0);
        if (this.contactInfos != null) {
            for (ContactInfoDto item : this.contactInfos) {
                // Each entry gets the same flag this contact holds, so a contact inside a larger
                // list passes the setting one level further down.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.contactId = in.readLong();
        this.name = (String) Serializer.deserialize(in);
        this.lastName = (String) Serializer.deserialize(in);
        this.foreignName = (String) Serializer.deserialize(in);
        this.foreignLastName = (String) Serializer.deserialize(in);
        this.email = (String) Serializer.deserialize(in);
        this.mobile = (String) Serializer.deserialize(in);
        // The count is kept in a local because the list grows as entries are read. A zero or
        // negative count leaves the loop idle and the list empty instead of throwing.
        int contactInfosCount = in.readInt();
        // A new list replaces any previous one, so after read contactInfos is never null.
        this.contactInfos = new ArrayList<ContactInfoDto>();
        for (int i = 0; i < contactInfosCount; i++) {
            ContactInfoDto item = new ContactInfoDto();
            Serializer.readElementOfArray(in, item);
            this.contactInfos.add(item);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 72;
    }
}
