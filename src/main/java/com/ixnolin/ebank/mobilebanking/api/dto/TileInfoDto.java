/*
 * Describes one tile: the service name it opens and an int colour code. They are written as a
 * string and then a 32-bit int, and read in that order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One home-screen tile: the service it opens and its colour.
 */
public class TileInfoDto extends BaseDto {
    private String serviceName;
    /**
     * Primitive int, so it is 0 when never set and needs no null handling.
     */
    private int colorCode;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.serviceName != null ? this.serviceName : "", out);
        // All 32 bits go out unchanged, so any int, negative ones included, round-trips.
        out.writeInt(this.colorCode);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.serviceName = (String) Serializer.deserialize(in);
        this.colorCode = in.readInt();
    }

    @Override
    public short getSerialVersionId() {
        return 79;
    }
}
