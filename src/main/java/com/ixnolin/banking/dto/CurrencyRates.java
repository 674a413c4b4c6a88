/*
 * Decodes a rate table. After the GeneralDto fields it reads an int count, that many CurrencyRate
 * records, and finally an int version.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class CurrencyRates extends GeneralDto {
    private CurrencyRate[] currencyRates;
    private int version;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readFrom(DataInputStream dataInputStream)
            throws IOException {
        super.readFrom(dataInputStream);
        int size = dataInputStream.readInt();
        currencyRates = new CurrencyRate[size];
        for (int index = 0; index < size; ++index) {
            currencyRates[index] = new CurrencyRate();
            DataReader.read(dataInputStream, currencyRates[index]);
        }
        // The version follows the last rate in the stream, so it can only be read after the loop
        // has consumed every record. toString does not print it, and no getter exposes it.
        version = dataInputStream.readInt();
    }

    /**
     * @return currencyRates
     */
    public final CurrencyRate[] getCurrencyRates() {
        return currencyRates;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CurrencyRatesDto");
        sb.append("{currencyRates=").append(currencyRates == null ? null : GeneralDto.toArrayString(currencyRates));
        sb.append('}');
        return sb.toString();
    }

}
