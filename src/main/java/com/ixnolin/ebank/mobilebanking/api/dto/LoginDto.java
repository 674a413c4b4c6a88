/*
 * Carries the result of a login: session id, version and download details, last login time,
 * first-login change flags, days until the password expires, and two name fields. It streams these
 * after GeneralDto's fields. write and read handle the parent first, then ten values in one fixed
 * order. The two first-login flags travel username flag first, the opposite of their field order.
 * toString prints the session id only after passing it through LogProvider.maskLastFive.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;
import com.ixnolin.ebank.mobilebanking.api.utilites.LogProvider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class LoginDto extends GeneralDto {

    public static final int NEVER = Integer.MIN_VALUE;

    private String sessionId;
    private Date lastLoginTime;
    private String downloadLink;
    private String versionNumber;
    private boolean forceChangePasswordInFirstLogin;
    private boolean forceChangeUserNameInFirstLogin;
    /**
     * This is an int written with writeInt; no range check is applied, so negative values are
     * carried as is.
     */
    private int remainingDaysToExpirePassword;
    private boolean isShetabicTransferAvailable;
    private String persianName;
    private String foreignName;

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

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

    public boolean getForceChangePasswordInFirstLogin() {
        return forceChangePasswordInFirstLogin;
    }

    public void setForceChangePasswordInFirstLogin(boolean forceChangePasswordInFirstLogin) {
        this.forceChangePasswordInFirstLogin = forceChangePasswordInFirstLogin;
    }

    public boolean getForceChangeUserNameInFirstLogin() {
        return forceChangeUserNameInFirstLogin;
    }

    public void setForceChangeUserNameInFirstLogin(boolean forceChangeUserNameInFirstLogin) {
        this.forceChangeUserNameInFirstLogin = forceChangeUserNameInFirstLogin;
    }

    public int getRemainingDaysToExpirePassword() {
        return remainingDaysToExpirePassword;
    }

    public void setRemainingDaysToExpirePassword(int remainingDaysToExpirePassword) {
        this.remainingDaysToExpirePassword = remainingDaysToExpirePassword;
    }

    public boolean isShetabicTransferAvailable() {
        return isShetabicTransferAvailable;
    }

    public void setShetabicTransferAvailable(boolean shetabicTransferAvailable) {
        isShetabicTransferAvailable = shetabicTransferAvailable;
    }

    public String getPersianName() {
        return persianName;
    }

    public void setPersianName(String persianName) {
        this.persianName = persianName;
    }

    public String getForeignName() {
        return foreignName;
    }

    public void setForeignName(String foreignName) {
        this.foreignName = foreignName;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // Parent values first. Each string field goes out as an empty string when null.
        Serializer.serialize((sessionId != null ? sessionId : ""), out);
        Serializer.serialize((versionNumber != null ? versionNumber : ""), out);
        Serializer.serialize(downloadLink != null ? downloadLink : "", out);
        // lastLoginTime is sent as epoch milliseconds, or 0 when it is null; read turns 0 back
        // into "not set".
        out.writeLong(lastLoginTime != null ? lastLoginTime.getTime() : 0);
        // The username flag is written before the password flag, the reverse of their declaration
        // order, and read mirrors this.
        out.writeBoolean(forceChangeUserNameInFirstLogin);
        out.writeBoolean(forceChangePasswordInFirstLogin);
        out.writeInt(remainingDaysToExpirePassword);
        out.writeBoolean(isShetabicTransferAvailable);
        Serializer.serialize((persianName != null ? persianName : ""), out);
        Serializer.serialize((foreignName != null ? foreignName : ""), out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        sessionId = (String) Serializer.deserialize(in);
        versionNumber = (String) Serializer.deserialize(in);
        downloadLink = (String) Serializer.deserialize(in);
        // A zero leaves lastLoginTime as it was (null on a fresh instance), so a time of exactly 0
        // ms cannot be carried.
        long val = in.readLong();
        if (val != 0) {
            lastLoginTime = new Date(val);
        }
        // These lines must match write: username flag, password flag, then the int day count and
        // the transfer flag.
        forceChangeUserNameInFirstLogin = in.readBoolean();
        forceChangePasswordInFirstLogin = in.readBoolean();
        remainingDaysToExpirePassword = in.readInt();
        isShetabicTransferAvailable = in.readBoolean();
        persianName = (String) Serializer.deserialize(in);
        foreignName = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        // Per-class number returned to GeneralDto's contract.
        return 29;
    }


    @Override
    public String toString() {
        // Each field goes on its own line, and sessionId is printed through
        // LogProvider.maskLastFive rather than directly.
        return "LoginDto{" +
                '\n' +
                ", sessionId='" + LogProvider.maskLastFive(sessionId) + '\'' + '\n' +
                ", lastLoginTime=" + lastLoginTime + '\n' +
                ", versionNumber='" + versionNumber + '\'' + '\n' +
                ", downloadLink='" + downloadLink + '\'' + '\n' +
                ", forceChangeUserNameInFirstLogin='" + forceChangeUserNameInFirstLogin + '\'' + '\n' +
                ", forceChangePasswordInFirstLogin='" + forceChangePasswordInFirstLogin + '\'' + '\n' +
                ", remainingDaysToExpirePassword='" + remainingDaysToExpirePassword + '\'' + '\n' +
                ", isShetabicTransferAvailable='" + isShetabicTransferAvailable + '\'' + '\n' +
                ", persianName='" + persianName + '\'' + '\n' +
                ", foreignName='" + foreignName +
                '\'' +
                '}';
    }
}
