package com.ixnolin.banking.client.protocol.io;

import com.ixnolin.a.a.a.serial.Deserializable;
import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The older generation's reading side of Serializer: values, array elements and whole replies
 * are framed the same way for both generations.
 */
public final class DataReader {
    private DataReader() {
    }

    public static Object readObject(DataInputStream in) throws IOException {
        return Serializer.deserialize(in);
    }

    public static Object read(DataInputStream in) throws IOException {
        return readObject(in);
    }

    /**
     * Reads one array element into the given object.
     */
    public static void readInto(DataInputStream in, Deserializable element) throws IOException {
        element.readFrom(Serializer.elementStream(in));
    }

    public static void readDto(DataInputStream in, Deserializable element) throws IOException {
        readInto(in, element);
    }

    public static void read(DataInputStream in, Deserializable element) throws IOException {
        readInto(in, element);
    }

    /**
     * Reads a whole reply; its class comes from the factory by serial version id.
     */
    public static Object read(DataInputStream in, DtoFactory factory) throws IOException {
        return Serializer.deserialize(in, factory);
    }
}
