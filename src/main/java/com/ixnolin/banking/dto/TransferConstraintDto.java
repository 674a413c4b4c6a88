/*
 * Reads a transfer limit reply: the GeneralDto header, seven doubles, then a long serviceId.
 * Getters expose the minimum, the maximum to another deposit and the remaining amounts for today
 * and this month.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

public class TransferConstraintDto extends GeneralDto {
    /**
     * Declared first but read last, after seven doubles, i.e. 56 bytes past the header.
     */
    private long serviceId ;
    private double minTransferAmount;
    private double maxTransferAmountToOtherDeposit;
    private double remainingToday;
    private double remainingThisMonth;
    private double reservedAmount1;
    private double reservedAmount2;
    private double reservedAmount3;

    public TransferConstraintDto() {
    }

    public final double getRemainingToday() {
        return remainingToday;
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        super.readFrom(dataInputStream);
        minTransferAmount = dataInputStream.readDouble();
        maxTransferAmountToOtherDeposit = dataInputStream.readDouble();
        remainingToday = dataInputStream.readDouble();
        remainingThisMonth = dataInputStream.readDouble();
        // The three reserved doubles must still be read even though no getter returns them, or
        // serviceId would be taken from their bytes and come out wrong.
        reservedAmount1 = dataInputStream.readDouble();
        reservedAmount2 = dataInputStream.readDouble();
        reservedAmount3 = dataInputStream.readDouble();
        serviceId = dataInputStream.readLong() ;
    }

    public final double getRemainingThisMonth() {
        return remainingThisMonth;
    }

    public final double getMaxTransferAmountToOtherDeposit() {
        return maxTransferAmountToOtherDeposit;
    }

    public final double getMinTransferAmount() {
        return minTransferAmount;
    }

    @Override
    public String toString() {
        // Prints serviceId and the four exposed amounts, leaving out the reserved ones.
        return "TransferConstraintDto{" +
                "serviceId=" + serviceId +
                ", minTransferAmount=" + minTransferAmount +
                ", maxTransferAmountToOtherDeposit=" + maxTransferAmountToOtherDeposit +
                ", remainingToday=" + remainingToday +
                ", remainingThisMonth=" + remainingThisMonth +
                '}';
    }
}
