/*
 * Carries an array of currency rates and an int version after the parent's header. write sends a
 * count, each rate with this object's length-writing flag, and then the version. read mirrors that
 * order, so the version can only be read once every rate has been consumed.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Currency rates and the version of the rate table.
 */
public class CurrencyRatesDto extends GeneralDto {
    private CurrencyRateDto[] currencyRates;
    /**
     * Primitive int, written with no null case, and 0 until set.
     */
    private int version;

    public CurrencyRateDto[] getCurrencyRates() {
        return currencyRates;
    }

    public void setCurrencyRates(CurrencyRateDto[] currencyRates) {
        this.currencyRates = currencyRates;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        // A null array is sent as count 0 and comes back as an empty array.
        out.writeInt(this.currencyRates != null ? this.currencyRates.length : 0);
        if (this.currencyRates != null) {
            for (CurrencyRateDto item : this.currencyRates) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
        out.writeInt(this.version);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // A negative count read here makes the allocation throw before the version is reached.
        this.currencyRates = new CurrencyRateDto[in.readInt()];
        for (int i = 0; i < this.currencyRates.length; i++) {
            this.currencyRates[i] = new CurrencyRateDto();
            Serializer.readElementOfArray(in, this.currencyRates[i]);
        }
        this.version = in.readInt();
    }

    @Override
    public short getSerialVersionId() {
        return 15;
    }
}
