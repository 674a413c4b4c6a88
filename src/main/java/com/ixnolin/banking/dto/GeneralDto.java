/*
 * Common header that its subclasses read first: three flags, an error code and an optional date.
 * Also holds a static helper that formats arrays for the subclasses' toString methods.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class GeneralDto extends BaseDto
{

    private Boolean success;
    private Boolean fail;
    private Boolean confirm;
    private String errorCode;
    private Date date;

    /**
     * Turns {a, b} into "[a, b]", using String.valueOf for each element, so a null element prints
     * as null. A null array gives "null" and an empty one gives "[]". The loop header has no exit
     * test; the loop ends by returning once the last element is appended.
     */
    public static String toArrayString(Object[] a)
    {
        if (a == null) return "null";
        int iMax = a.length - 1;
        if (iMax == -1) return "[]";
        StringBuffer buff = new StringBuffer();
        buff.append('[');
        for (int i = 0; ; i++)
        {
            buff.append(String.valueOf(a[i]));
            if (i == iMax) return buff.append(']').toString();
            buff.append(", ");
        }
    }

    /**
     * Not final, so subclasses can call it before their own reads. A date of 0 or below leaves
     * date null.
     */
    @Override
    public void readFrom(final DataInputStream dis) throws IOException
    {
        this.success = dis.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
        this.fail = dis.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
        this.confirm = dis.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
        this.errorCode = (String) DataReader.readObject(dis);
        long date = dis.readLong();
        if (date > 0)
            this.date = new Date(date);
    }

    public final String getErrorCode()
    {
        return this.errorCode;
    }

    public final Boolean getSuccess()
    {
        return this.success;
    }


    @Override
    public String toString()
    {
        return "GeneralDto{" + "success=" + this.success + ", fail=" + this.fail + ", confirm=" + this.confirm +
                ", errorCode=\'" + this.errorCode + '\'' + ", date=" + this.date + '}';
    }
}
