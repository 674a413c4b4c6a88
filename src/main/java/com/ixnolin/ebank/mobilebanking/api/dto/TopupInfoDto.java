/*
 * Describes one top-up operator: two titles, the amounts it sells and a list of prefixes. write
 * sends the titles, then an int count with each TopupChargesDto through writeElementOfArray, then
 * an int count with each prefix as a plain serialized string. read consumes the same sequence. The
 * two lists are written differently: only the charges pass through the element-framing call.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One top-up operator, its amounts and its number prefixes.
 */
public class TopupInfoDto extends BaseDto {
    private String title;
    private String foreignTitle;
    private TopupChargesDto[] charges;
    /**
     * Null entries are written as empty strings; a null array is written as count 0 and read back
     * as an empty array.
     */
    private String[] operatorsPrefix;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public void setForeignTitle(String foreignTitle) {
        this.foreignTitle = foreignTitle;
    }

    public TopupChargesDto[] getCharges() {
        return charges;
    }

    public void setCharges(TopupChargesDto[] charges) {
        this.charges = charges;
    }

    public String[] getOperatorsPrefix() {
        return operatorsPrefix;
    }

    public void setOperatorsPrefix(String[] operatorsPrefix) {
        this.operatorsPrefix = operatorsPrefix;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.foreignTitle != null ? this.foreignTitle : "", out);
        out.writeInt(this.charges != null ? this.charges.length : 0);
        if (this.charges != null) {
            for (TopupChargesDto item : this.charges) {
                // Each charge takes this operator's framing flag, matching the flag passed to
                // writeElementOfArray.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
        out.writeInt(this.operatorsPrefix != null ? this.operatorsPrefix.length : 0);
        if (this.operatorsPrefix != null) {
            for (String item : this.operatorsPrefix) {
                // Strings go straight to Serializer.serialize, not through writeElementOfArray, so
                // the framing flag does not apply to them.
                Serializer.serialize(item != null ? item : "", out);
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.title = (String) Serializer.deserialize(in);
        this.foreignTitle = (String) Serializer.deserialize(in);
        this.charges = new TopupChargesDto[in.readInt()];
        for (int i = 0; i < this.charges.length; i++) {
            this.charges[i] = new TopupChargesDto();
            Serializer.readElementOfArray(in, this.charges[i]);
        }
        this.operatorsPrefix = new String[in.readInt()];
        for (int i = 0; i < this.operatorsPrefix.length; i++) {
            // Mirrors the inline write: one deserialize per prefix, cast to String.
            this.operatorsPrefix[i] = (String) Serializer.deserialize(in);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 81;
    }
}
