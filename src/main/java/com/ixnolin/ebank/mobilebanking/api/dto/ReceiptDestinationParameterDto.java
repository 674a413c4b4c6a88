/*
 * Holds one title/value pair and serializes it after the GeneralDto fields as two strings, title
 * first, with null written as an empty string; read() takes them back in the same order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ReceiptDestinationParameterDto extends GeneralDto {
    private String title;
    private String value;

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

    public void write(DataOutputStream dataOutputStream) throws IOException {
        super.write(dataOutputStream);
        // Order matters here. Swapping these two lines without swapping the reads in read() would
        // exchange title and value.
        Serializer.serialize((title!=null) ?title:"" , dataOutputStream);
        Serializer.serialize((value!=null) ?value:"" , dataOutputStream);
    }

    public void read(DataInputStream dataInputStream) throws IOException {
        super.read(dataInputStream);
        // Each deserialized object is cast to String, so the stream must hold strings at these two
        // positions, as write() produces.
        title = (String) Serializer.deserialize(dataInputStream);
        value = (String) Serializer.deserialize(dataInputStream);
    }

    @Override
    public short getSerialVersionId() {
        return 65;
    }

    @Override
    public String toString() {
        return "ReceiptDestinationParameterDto{" + "\n" +
                "  title='" + title + '\'' + "\n" +
                ", value='" + value + '\'' +
                ",}";
    }

}
