/*
 * Describes one periodic request on a deposit: the deposit number, a duration length and type, a
 * request type and an id. write sends them as string, short, string, string, long, and read takes
 * them in exactly that order. Mixing up the two numeric widths would misalign every field after
 * them.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One periodic balance or statement service of a deposit.
 */
public class PeriodicRequestDto extends BaseDto {
    private String depositNumber;
    /**
     * Written as a 16-bit short, so only values from -32768 to 32767 fit; null goes out as 0.
     */
    private Short durationLength;
    private String durationType;
    private String requestType;
    private Long id;

    public String getDepositNumber() {
        return depositNumber;
    }

    public void setDepositNumber(String depositNumber) {
        this.depositNumber = depositNumber;
    }

    public Short getDurationLength() {
        return durationLength;
    }

    public void setDurationLength(Short durationLength) {
        this.durationLength = durationLength;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.depositNumber != null ? this.depositNumber : "", out);
        out.writeShort(this.durationLength != null ? this.durationLength : 0);
        Serializer.serialize(this.durationType != null ? this.durationType : "", out);
        Serializer.serialize(this.requestType != null ? this.requestType : "", out);
        // A null id is written as 0 and read back as 0, so after a round trip 0 cannot be told
        // apart from unset.
        out.writeLong(this.id != null ? this.id : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.depositNumber = (String) Serializer.deserialize(in);
        // readShort reads exactly the two bytes that writeShort produced.
        this.durationLength = Short.valueOf(in.readShort());
        this.durationType = (String) Serializer.deserialize(in);
        this.requestType = (String) Serializer.deserialize(in);
        this.id = Long.valueOf(in.readLong());
    }

    @Override
    public short getSerialVersionId() {
        return 31;
    }
}
