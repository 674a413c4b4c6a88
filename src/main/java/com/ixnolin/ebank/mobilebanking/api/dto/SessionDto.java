/*
 * Holds a session id and the time of the previous login after the GeneralDto parent fields. The
 * time travels as epoch milliseconds, with 0 meaning no time, which read turns back into null.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Reply to a card-only session request: the session id and the time of the previous session.
 */
public class SessionDto extends GeneralDto {
    private String sessionId;
    private Date lastLoginTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        Serializer.serialize(this.sessionId != null ? this.sessionId : "", out);
        // getTime gives milliseconds since the epoch; null is sent as 0.
        out.writeLong(this.lastLoginTime != null ? this.lastLoginTime.getTime() : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.sessionId = (String) Serializer.deserialize(in);
        long lastLoginTimeTime = in.readLong();
        // A login time exactly at the epoch also becomes 0 and therefore reads back as null.
        this.lastLoginTime = lastLoginTimeTime != 0 ? new Date(lastLoginTimeTime) : null;
    }

    @Override
    public short getSerialVersionId() {
        return 77;
    }
}
