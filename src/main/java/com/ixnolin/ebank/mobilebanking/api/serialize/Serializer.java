package com.ixnolin.ebank.mobilebanking.api.serialize;

import com.ixnolin.ebank.mobilebanking.api.dto.BaseDto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The wire format both generations read and write. A value is one tag byte and its body:
 * NULL; STRING = int byte count + UTF-8 bytes; OBJECT = short serial version id + the object's
 * own fields. An array element is a boolean "framed" flag, then, when framed, an int byte count
 * followed by the element, so a reader that knows fewer trailing fields skips the rest.
 */
public final class Serializer {
    public static final byte NULL = 0;
    public static final byte STRING = 1;
    public static final byte OBJECT = 2;

    private Serializer() {
    }

    public static void serialize(Object value, DataOutputStream out) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof BaseDto) {
            BaseDto dto = (BaseDto) value;
            out.writeByte(OBJECT);
            out.writeShort(dto.getSerialVersionId());
            dto.write(out);
        } else {
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            out.writeByte(STRING);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    public static Object deserialize(DataInputStream in) throws IOException {
        return deserialize(in, null);
    }

    /**
     * Reads one value; an object is made by the finder from its serial version id.
     */
    public static Object deserialize(DataInputStream in, ArraySerialClassFinder finder) throws IOException {
        byte tag = in.readByte();
        switch (tag) {
            case NULL:
                return null;
            case STRING:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            case OBJECT:
                short id = in.readShort();
                if (finder == null) {
                    throw new IOException("no class finder for object " + id);
                }
                return finder.read(id, in);
            default:
                throw new IOException("unknown value tag " + tag);
        }
    }

    public static void writeElementOfArray(DataOutputStream out, BaseDto element, boolean withLength) throws IOException {
        out.writeBoolean(withLength);
        if (!withLength) {
            element.write(out);
            return;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        element.write(new DataOutputStream(buffer));
        out.writeInt(buffer.size());
        buffer.writeTo(out);
    }

    public static void readElementOfArray(DataInputStream in, BaseDto element) throws IOException {
        element.read(elementStream(in));
    }

    /**
     * The stream one array element is read from: only its own bytes when it was framed.
     */
    public static DataInputStream elementStream(DataInputStream in) throws IOException {
        if (!in.readBoolean()) {
            return in;
        }
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }
}
