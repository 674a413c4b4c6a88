/*
 * Describes one value a payment returns: its id, two titles and whether the value is protected.
 * write puts the three strings and then a boolean on the stream, and read takes them in the same
 * order. It writes no count or length of its own, so a reader must already know where it starts.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One value a payment gives back.
 */
public class OutputParametersDto extends BaseDto {
    private String id;
    private String title;
    private String foreignTitle;
    private Boolean protectedValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public void setForeignTitle(String foreignTitle) {
        this.foreignTitle = foreignTitle;
    }

    public Boolean getProtectedValue() {
        return protectedValue;
    }

    public void setProtectedValue(Boolean protectedValue) {
        this.protectedValue = protectedValue;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.id != null ? this.id : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.foreignTitle != null ? this.foreignTitle : "", out);
        // A null flag is written as false, so after read it is false rather than null.
        out.writeBoolean(this.protectedValue != null && this.protectedValue);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.id = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.foreignTitle = (String) Serializer.deserialize(in);
        this.protectedValue = Boolean.valueOf(in.readBoolean());
    }

    @Override
    public short getSerialVersionId() {
        // Type id 49, distinct from the ids returned by the other classes in this set.
        return 49;
    }
}
