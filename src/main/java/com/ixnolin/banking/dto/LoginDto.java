/*
 * Decodes the login response: session id, version number, download link, last login time, two
 * first-login flags and the days left before password expiry. readFrom reads the GeneralDto part
 * first, then these values in stream order, which places lastLoginTime after the three strings
 * rather than in its declared position. Only the session id and last login time have getters.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class LoginDto extends GeneralDto
{
    private String sessionId;
    private Date lastLoginTime;
    private String versionNumber;
    private String downloadLink;
    private boolean forceChangeUserNameInFirstLogin;
    private boolean forceChangePasswordInFirstLogin;
    private int remainingDaysToExpirePassword;

    public final String getSessionId()
    {
        return sessionId;
    }

    @Override
    public final void readFrom(DataInputStream istr) throws IOException
    {
        super.readFrom(istr);
        sessionId = (String) DataReader.readObject(istr);
        versionNumber = (String) DataReader.readObject(istr);
        downloadLink = (String) DataReader.readObject(istr);
        // The timestamp is an 8-byte long taken as milliseconds since the epoch by java.util.Date.
        // A value of 0 is treated as absent and leaves lastLoginTime null, while 1000 gives one
        // second past the epoch.
        long lastLoginTimeLong = istr.readLong();
        if(lastLoginTimeLong != 0)
        {
            this.lastLoginTime = new Date(lastLoginTimeLong);
        }
        forceChangeUserNameInFirstLogin = istr.readBoolean();
        forceChangePasswordInFirstLogin = istr.readBoolean();
        // Read as a raw int with no range check, so zero or negative values pass through
        // unchanged.
        remainingDaysToExpirePassword = istr.readInt();
    }

    public final Date getLastLoginTime()
    {
        return lastLoginTime;
    }

    @Override
    public String toString()
    {
        return new StringBuffer("LoginDto{sessionId='").append(sessionId).append('\'').
                append(", lastLoginTime=").append(lastLoginTime).append(", versionNumber=")
                .append("'").append(versionNumber).append('\'').append(", downloadLink=")
                .append("'").append(downloadLink).append('\'').append(", forceChangeUserNameInFirstLogin=")
                .append("'").append(forceChangeUserNameInFirstLogin).append('\'')
                .append(", forceChangePasswordInFirstLogin=")
                .append("'").append(forceChangePasswordInFirstLogin).append('\'')
                .append(", remainingDaysToExpirePassword=").append("'")
                .append(remainingDaysToExpirePassword).append('\'')
                .append('}').toString();
    }

}
