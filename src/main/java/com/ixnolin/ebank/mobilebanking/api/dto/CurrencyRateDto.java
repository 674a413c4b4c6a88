/*
 * Holds one currency code with its buy and sell prices and writes them straight to the stream,
 * code first, with no parent call. read takes them back in that order.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Buy and sell price of one currency.
 */
public class CurrencyRateDto extends BaseDto {
    private String code;
    private Double buyPrice;
    private Double sellPrice;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(Double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.code != null ? this.code : "", out);
        // Null prices are sent as 0, so after a round trip a missing price reads as 0.0 rather
        // than null.
        out.writeDouble(this.buyPrice != null ? this.buyPrice : 0);
        out.writeDouble(this.sellPrice != null ? this.sellPrice : 0);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // The code is cast from whatever Serializer.deserialize yields at this position.
        this.code = (String) Serializer.deserialize(in);
        this.buyPrice = Double.valueOf(in.readDouble());
        this.sellPrice = Double.valueOf(in.readDouble());
    }

    @Override
    public short getSerialVersionId() {
        return 14;
    }
}
