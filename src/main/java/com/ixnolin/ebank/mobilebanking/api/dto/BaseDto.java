package com.ixnolin.ebank.mobilebanking.api.dto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Root of the wire classes. Each writes and reads its own fields in one fixed order and names
 * itself on the wire by its serial version id.
 */
public abstract class BaseDto {
    /**
     * True writes the whole current record and frames array elements with their length, so an
     * older reader skips fields it does not know. False writes the short, older record.
     */
    private boolean writingTheLengthOfArrayElement = true;

    public abstract short getSerialVersionId();

    public abstract void write(DataOutputStream out) throws IOException;

    public abstract void read(DataInputStream in) throws IOException;

    public boolean isWritingTheLengthOfArrayElement() {
        return writingTheLengthOfArrayElement;
    }

    public void setWritingTheLengthOfArrayElement(boolean writingTheLengthOfArrayElement) {
        this.writingTheLengthOfArrayElement = writingTheLengthOfArrayElement;
    }

    public static String arrayToString(Object[] array) {
        return Arrays.toString(array);
    }
}
