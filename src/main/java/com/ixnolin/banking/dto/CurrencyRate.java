/*
 * Decodes one currency rate as a DataReader string code followed by raw buy and sell doubles, and
 * exposes each through a getter.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class CurrencyRate extends BaseDto {

    private String code;
    private double buyPrice;
    private double sellPrice;

    /**
     * @return code
     */
    public final String getCode() {
        return code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        // There is no super.readFrom call: the record starts directly with the code, so
        // CurrencyRates can read many of them back to back.
        code = (String) DataReader.read(dataInputStream);
        // The prices are primitive doubles, so unlike the boxed fields in other DTOs they read as
        // 0.0 before readFrom runs.
        buyPrice = dataInputStream.readDouble();
        sellPrice = dataInputStream.readDouble();
    }

    public final double getBuyPrice() {
        return buyPrice;
    }

    public final double getSellPrice() {
        return sellPrice;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CurrencyRateDto");
        sb.append("{code='").append(code).append('\'');
        sb.append("buyPrice='").append(buyPrice).append('\'');
        sb.append("sellPrice='").append(sellPrice).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
