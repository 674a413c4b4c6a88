/*
 * Holds the limits of one transfer type and writes them as a fixed block after the inherited
 * fields: seven doubles, then one long, 64 bytes in all, read back in the same order. Write turns
 * every null into zero and read always boxes what it reads, so a field left null comes back as 0.0
 * or 0, and a receiver cannot tell unset from zero.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Transfer limits of one transfer type and what is left of them today and this month.
 */
public class TransferConstraintDto extends GeneralDto {
    /**
     * All fields are boxed, so they stay null until set or read, and write treats that null as
     * zero.
     */
    private Double minTransferAmount;
    private Double maxTransferAmountToOtherDeposit;
    private Double remainingToday;
    private Double remainingThisMonth;
    private Double reservedAmount1;
    private Double reservedAmount2;
    private Double reservedAmount3;
    private Long serviceId;

    public Double getMinTransferAmount() {
        return minTransferAmount;
    }

    public void setMinTransferAmount(Double minTransferAmount) {
        this.minTransferAmount = minTransferAmount;
    }

    public Double getMaxTransferAmountToOtherDeposit() {
        return maxTransferAmountToOtherDeposit;
    }

    public void setMaxTransferAmountToOtherDeposit(Double maxTransferAmountToOtherDeposit) {
        this.maxTransferAmountToOtherDeposit = maxTransferAmountToOtherDeposit;
    }

    public Double getRemainingToday() {
        return remainingToday;
    }

    public void setRemainingToday(Double remainingToday) {
        this.remainingToday = remainingToday;
    }

    public Double getRemainingThisMonth() {
        return remainingThisMonth;
    }

    public void setRemainingThisMonth(Double remainingThisMonth) {
        this.remainingThisMonth = remainingThisMonth;
    }

    public Double getReservedAmount1() {
        return reservedAmount1;
    }

    public void setReservedAmount1(Double reservedAmount1) {
        this.reservedAmount1 = reservedAmount1;
    }

    public Double getReservedAmount2() {
        return reservedAmount2;
    }

    public void setReservedAmount2(Double reservedAmount2) {
        this.reservedAmount2 = reservedAmount2;
    }

    public Double getReservedAmount3() {
        return reservedAmount3;
    }

    public void setReservedAmount3(Double reservedAmount3) {
        this.reservedAmount3 = reservedAmount3;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // Each null falls back to 0; the ternary unboxes to a primitive double, so a set value is
        // written unchanged.
        out.writeDouble(this.minTransferAmount != null ? this.minTransferAmount : 0);
        out.writeDouble(this.maxTransferAmountToOtherDeposit != null ? this.maxTransferAmountToOtherDeposit : 0);
        out.writeDouble(this.remainingToday != null ? this.remainingToday : 0);
        out.writeDouble(this.remainingThisMonth != null ? this.remainingThisMonth : 0);
        out.writeDouble(this.reservedAmount1 != null ? this.reservedAmount1 : 0);
        out.writeDouble(this.reservedAmount2 != null ? this.reservedAmount2 : 0);
        out.writeDouble(this.reservedAmount3 != null ? this.reservedAmount3 : 0);
        // The id is the last eight bytes; moving it or any double shifts every later field for the
        // reader.
        out.writeLong(this.serviceId != null ? this.serviceId : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // The reads must follow write's order exactly, since the stream carries no field names.
        this.minTransferAmount = Double.valueOf(in.readDouble());
        this.maxTransferAmountToOtherDeposit = Double.valueOf(in.readDouble());
        this.remainingToday = Double.valueOf(in.readDouble());
        this.remainingThisMonth = Double.valueOf(in.readDouble());
        this.reservedAmount1 = Double.valueOf(in.readDouble());
        this.reservedAmount2 = Double.valueOf(in.readDouble());
        this.reservedAmount3 = Double.valueOf(in.readDouble());
        // A serviceId of 0 after reading may mean it was never set on the writing side.
        this.serviceId = Long.valueOf(in.readLong());
    }

    @Override
    public short getSerialVersionId() {
        // 35 is the id ArraySerialClassFinder looks up to make this class when reading a reply
        // object.
        return 35;
    }
}
