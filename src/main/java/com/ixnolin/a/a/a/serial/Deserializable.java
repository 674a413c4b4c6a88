package com.ixnolin.a.a.a.serial;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A reply class of the older generation: it reads its fields from the stream in wire order.
 */
public interface Deserializable {
    void readFrom(DataInputStream in) throws IOException;
}
