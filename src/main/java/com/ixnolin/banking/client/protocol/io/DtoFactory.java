/*
 * Turns a serial version id into a reply object: find scans SerialClassRegistry's id and class
 * arrays side by side, and read builds the found class and lets it read its own fields.
 */
package com.ixnolin.banking.client.protocol.io;

import com.ixnolin.a.a.a.serial.Deserializable;
import com.ixnolin.banking.dto.SerialClassRegistry;
import com.ixnolin.ebank.mobilebanking.api.serialize.ArraySerialClassFinder;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Makes the older generation's reply classes from their serial version ids (SerialClassRegistry).
 */
public final class DtoFactory extends ArraySerialClassFinder {
    @Override
    public Class find(short id) {
        for (int i = 0; i < SerialClassRegistry.nextSerialIndex; i++) {
            // Only the first nextSerialIndex slots are searched; a repeated id resolves to its
            // first slot.
            if (SerialClassRegistry.serialIds[i] == id) {
                return SerialClassRegistry.serialClasses[i];
            }
        }
        return null;
    }

    @Override
    public Object read(short id, DataInputStream in) throws IOException {
        Class type = find(id);
        if (type == null) {
            throw new IOException("unknown serial version id " + id);
        }
        try {
            // Reflection failures become an IOException with the cause kept; a class that is not
            // Deserializable throws ClassCastException instead.
            Deserializable dto = (Deserializable) type.getDeclaredConstructor().newInstance();
            dto.readFrom(in);
            return dto;
        } catch (ReflectiveOperationException e) {
            throw new IOException("can not make serial class " + type.getName(), e);
        }
    }
}
