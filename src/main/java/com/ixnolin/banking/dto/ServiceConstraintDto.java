/*
 * Reads a service constraint reply: the GeneralDto header, then three one-byte flags for otp,
 * second password and ticket, in that order. The getters return them as read. Unlike most readFrom
 * methods here, this one is not final, so a subclass may override it.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

public class ServiceConstraintDto extends GeneralDto {
    private boolean otpConstraint;
    private boolean secondPasswordConstraint;
    private boolean ticketConstraint;

    public ServiceConstraintDto() {
    }

    @Override
    public void readFrom(DataInputStream dataInputStream) throws IOException {
        super.readFrom(dataInputStream);
        // Any nonzero byte reads as true; exactly three bytes follow the header.
        otpConstraint = dataInputStream.readBoolean();
        secondPasswordConstraint = dataInputStream.readBoolean();
        ticketConstraint = dataInputStream.readBoolean();
    }

    public final boolean getOtpConstraint() {
        return otpConstraint;
    }

    public final boolean getSecondPasswordConstraint() {
        return secondPasswordConstraint;
    }

    public final boolean getTicketConstraint() {
        return ticketConstraint;
    }

    @Override
    public String toString() {
        return "DepositTransferDto{" +
                ", otpConstraint=" + otpConstraint +
                ", secondPasswordConstraint=" + secondPasswordConstraint +
                ", ticketConstraint=" + ticketConstraint +
                '}';
    }
}
