/*
 * Carries three boolean requirements for a service (OTP, second password and ticket) and
 * serializes them after the GeneralDto fields. They are written as three single bytes in that
 * fixed order, and read() takes them back in the same order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ServiceConstraintDto extends GeneralDto {
    /**
     * All three flags default to false, so an instance built without calling any setter writes
     * three false bytes.
     */
    private boolean otpConstraint;
    private boolean secondPasswordConstraint;
    private boolean ticketConstraint;

    public boolean isOtpConstraint() {
        return otpConstraint;
    }

    public void setOtpConstraint(boolean otpConstraint) {
        this.otpConstraint = otpConstraint;
    }

    public boolean isSecondPasswordConstraint() {
        return secondPasswordConstraint;
    }

    public void setSecondPasswordConstraint(boolean secondPasswordConstraint) {
        this.secondPasswordConstraint = secondPasswordConstraint;
    }

    public boolean isTicketConstraint() {
        return ticketConstraint;
    }

    public void setTicketConstraint(boolean ticketConstraint) {
        this.ticketConstraint = ticketConstraint;
    }

    @Override
    public String toString() {
        return "DepositTransferDto{" +
                ", otpConstraint=" + otpConstraint +
                ", secondPasswordConstraint=" + secondPasswordConstraint +
                ", ticketConstraint=" + ticketConstraint +
                '}';
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        // Base fields come first, matching super.read() in read(). The three flags always follow,
        // regardless of the length-writing mode.
        super.write(dataOutputStream);
        dataOutputStream.writeBoolean(otpConstraint);
        dataOutputStream.writeBoolean(secondPasswordConstraint);
        dataOutputStream.writeBoolean(ticketConstraint);

    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        super.read(dataInputStream);
        // The order must match write(): otp, then second password, then ticket.
        otpConstraint = dataInputStream.readBoolean();
        secondPasswordConstraint = dataInputStream.readBoolean();
        ticketConstraint = dataInputStream.readBoolean();
    }

    @Override
    public short getSerialVersionId() {
        return 44;
    }
}
