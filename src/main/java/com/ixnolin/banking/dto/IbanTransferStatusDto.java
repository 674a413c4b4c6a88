/*
 * Reads a GeneralDto header, then serial and status strings, an optional status date and a
 * cancelable flag.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class IbanTransferStatusDto extends GeneralDto {
    private String serial;
    private String status;
    private Date statusDate;
    private boolean transferCancelable;

    @Override
    public final void readFrom(DataInputStream dis) throws IOException {
        super.readFrom(dis);
        this.serial = (String) DataReader.readObject(dis);
        this.status = (String) DataReader.readObject(dis);
        // 0 means no date and leaves statusDate null. Any other value, negatives included, becomes
        // a Date.
        long statusDate = dis.readLong();
        if (statusDate != 0)
            this.statusDate = new Date(statusDate);
        // Kept as a primitive boolean, so it reads false, not null, before readFrom has run.
        this.transferCancelable = dis.readBoolean();
    }

    @Override
    public String toString() {
        // The flag prints inside quotes, as isTransferCancelable='true'.
        return "IbanTransferStatusDto{" + "serial=\'" + this.serial + '\'' +
                ", status=\'" + this.status + '\'' +
                ", statusDate=" + this.statusDate +
                ", isTransferCancelable=\'" + this.transferCancelable + '\'' +
                '}';
    }
}
