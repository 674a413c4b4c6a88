/*
 * Describes one input parameter, read from a stream in this order: an id, a title, a foreign
 * title, a protection flag, an optional list of style strings, and the max and min value lengths.
 * Getters cover the id, both titles and both lengths; toString prints every field.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class InputParametersDto extends BaseDto {


    private String id;
    private String title;
    private String foreignTitle;
    private Boolean isProtected;
    private String[] inputStyle;
    private Short maxValueLength;
    private Short minValueLength;

    public final String getId() {
        return this.id;
    }

    @Override
    public final void readFrom(final DataInputStream dis
    ) throws IOException {

        this.id = (String) DataReader.readObject(dis);
        this.title = (String) DataReader.readObject(dis);
        this.foreignTitle = (String) DataReader.readObject(dis);
        this.isProtected = new Boolean(dis.readBoolean());
        // The int named minLength is the number of style strings that follow. When it is 0 or
        // negative, no strings are read and inputStyle stays null rather than becoming empty. A
        // value of 2 reads exactly two strings before the two shorts.
        final int minLength = dis.readInt();
        if (minLength > 0) {
            this.inputStyle = new String[minLength];
            for (int i = 0; i < minLength; i++) {
                this.inputStyle[i] = (String) DataReader.readObject(dis);
            }
        }
        // Both limits are two-byte shorts, max first and then min, so each lies between -32768 and
        // 32767.
        this.maxValueLength = new Short(dis.readShort());
        this.minValueLength = new Short(dis.readShort());
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getForeignTitle() {
        return this.foreignTitle;
    }

    public final Short getMaxValueLength() {
        return this.maxValueLength;
    }

    public final Short getMinValueLength() {
        return this.minValueLength;
    }

    @Override
    public String toString() {
        return "InputParametersDto{" + "id=\'" + this.id + '\'' +
                ", title=\'" + this.title + '\'' +
                ", foreignTitle=\'" + this.foreignTitle + '\'' +
                ", isProtected=" + this.isProtected +
                ", inputStyle=" + (this.inputStyle == null ? null : GeneralDto.toArrayString(this.inputStyle)) +
                ", maxValueLength=" + this.maxValueLength +
                ", minValueLength=" + this.minValueLength +
                '}';
    }


}
