/*
 * Decodes one loan summary entry with no GeneralDto header. It reads loan number, amount, status,
 * payable flag, list status and detail flag strictly in that order, through DataReader.readObject
 * and DataInputStream.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;

public final class BaseLoanDto extends BaseDto {
    private String loanNumber;
    private double amount;
    private String status;
    private boolean isPayable;
    private String loanListStatus;
    private boolean detailAvailable;

    public BaseLoanDto() {
    }

    public final String getLoanNumber() {
        return loanNumber;
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        loanNumber = (String) DataReader.readObject(dataInputStream);
        // readDouble consumes eight bytes as an IEEE 754 double, so amounts are binary floating
        // point and may not hold exact decimal values.
        amount = dataInputStream.readDouble();
        status = (String) DataReader.readObject(dataInputStream);
        // isPayable and detailAvailable each take one byte; any nonzero byte reads as true.
        isPayable = dataInputStream.readBoolean();
        loanListStatus = (String) DataReader.readObject(dataInputStream);
        detailAvailable = dataInputStream.readBoolean();
    }

    public final double getAmount() {
        return amount;
    }

    public final String getStatus() {
        return status;
    }

    public final boolean getDetailAvailable() {
        return detailAvailable;
    }

    /**
     * Both flags are printed inside quotes, e.g. isPayable='true', unlike amount.
     */
    @Override
    public final String toString() {
        return "BaseLoanDto{" +
                "loanNumber='" + loanNumber + '\'' +
                ", amount=" + amount +
                ", status='" + status + '\'' +
                ", isPayable='" + isPayable + '\'' +
                ", loanListStatus='" + loanListStatus + '\'' +
                ", detailAvailable='" + detailAvailable + '\'' +
                '}';
    }
}
