/*
 * Models one way to reach a contact, with an id, a type, a title, a value and a note. These are
 * written straight to the stream with no parent call and read back in the same order. It serves as
 * the element type of a contact's list.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One way to reach a contact.
 */
public class ContactInfoDto extends BaseDto {
    private long contactInfoId;
    private String contactInfoType;
    private String title;
    private String value;
    private String note;

    public long getContactInfoId() {
        return contactInfoId;
    }

    public void setContactInfoId(long contactInfoId) {
        this.contactInfoId = contactInfoId;
    }

    public String getContactInfoType() {
        return contactInfoType;
    }

    public void setContactInfoType(String contactInfoType) {
        this.contactInfoType = contactInfoType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // The id is a primitive long, so it is sent as is with no null default.
        out.writeLong(this.contactInfoId);
        // Each of the four strings is sent as empty when null, so null and empty cannot be told
        // apart after reading.
        Serializer.serialize(this.contactInfoType != null ? this.contactInfoType : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.value != null ? this.value : "", out);
        Serializer.serialize(this.note != null ? this.note : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // Fields must be read in the exact order write emits them. A swap between strings would go
        // unnoticed, since all four share one type.
        this.contactInfoId = in.readLong();
        this.contactInfoType = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.value = (String) Serializer.deserialize(in);
        this.note = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 73;
    }
}
