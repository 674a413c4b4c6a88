/*
 * Describes one value a user types in for a payment. Because it extends BaseDto, it serializes
 * without a GeneralDto header. The inputStyle strings are sent as a count followed by each string,
 * and the two length bounds follow as shorts. write replaces nulls: strings with an empty string,
 * protectedValue with false and each bound with 0. After read, the flag, the bounds and the
 * inputStyle array are therefore never null.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One value the user types in for a payment, with its length bounds.
 */
public class InputParametersDto extends BaseDto {
    private String id;
    private String title;
    private String foreignTitle;
    private Boolean protectedValue;
    private String[] inputStyle;
    private Short maxValueLength;
    private Short minValueLength;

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

    public String[] getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(String[] inputStyle) {
        this.inputStyle = inputStyle;
    }

    public Short getMaxValueLength() {
        return maxValueLength;
    }

    public void setMaxValueLength(Short maxValueLength) {
        this.maxValueLength = maxValueLength;
    }

    public Short getMinValueLength() {
        return minValueLength;
    }

    public void setMinValueLength(Short minValueLength) {
        this.minValueLength = minValueLength;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.id != null ? this.id : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.foreignTitle != null ? this.foreignTitle : "", out);
        out.writeBoolean(this.protectedValue != null && this.protectedValue);
        // The count goes first, then the strings. For example, {"a", null} writes 2, then "a",
        // then an empty string, so a null element is replaced rather than dropped.
        out.writeInt(this.inputStyle != null ? this.inputStyle.length : 0);
        if (this.inputStyle != null) {
            for (String item : this.inputStyle) {
                Serializer.serialize(item != null ? item : "", out);
            }
        }
        // A null bound goes out as 0, so read cannot tell an unset bound from a bound of 0.
        out.writeShort(this.maxValueLength != null ? this.maxValueLength : 0);
        out.writeShort(this.minValueLength != null ? this.minValueLength : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.id = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.foreignTitle = (String) Serializer.deserialize(in);
        this.protectedValue = Boolean.valueOf(in.readBoolean());
        // Always a non-null array after read: a null style list from the sender becomes an empty
        // one, and a negative count throws.
        this.inputStyle = new String[in.readInt()];
        for (int i = 0; i < this.inputStyle.length; i++) {
            this.inputStyle[i] = (String) Serializer.deserialize(in);
        }
        // The order is max, then min, matching write.
        this.maxValueLength = Short.valueOf(in.readShort());
        this.minValueLength = Short.valueOf(in.readShort());
    }

    @Override
    public short getSerialVersionId() {
        return 48;
    }
}
