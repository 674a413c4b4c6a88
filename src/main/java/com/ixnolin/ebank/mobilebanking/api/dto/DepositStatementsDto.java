/*
 * Sends one deposit's statement lines after the GeneralDto header: the deposit number, a
 * permission flag, a count with that many DepositStatementDto entries, then the currency. Because
 * currency sits after the variable-length list, a reader reaches it only after consuming every
 * entry, and read does this in order. A null list goes out as count 0 and reads back as an empty
 * array.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Statement of one deposit; the currency follows the lines.
 */
public class DepositStatementsDto extends GeneralDto {
    private String depositNumber;
    private Boolean permission;
    private DepositStatementDto[] statements;
    private String currency;

    public String getDepositNumber() {
        return depositNumber;
    }

    public void setDepositNumber(String depositNumber) {
        this.depositNumber = depositNumber;
    }

    public Boolean getPermission() {
        return permission;
    }

    public void setPermission(Boolean permission) {
        this.permission = permission;
    }

    public DepositStatementDto[] getStatements() {
        return statements;
    }

    public void setStatements(DepositStatementDto[] statements) {
        this.statements = statements;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        Serializer.serialize(this.depositNumber != null ? this.depositNumber : "", out);
        // A null permission is sent as false, so it reads back as Boolean.FALSE, never null.
        out.writeBoolean(this.permission != null && this.permission);
        out.writeInt(this.statements != null ? this.statements.length : 0);
        if (this.statements != null) {
            for (DepositStatementDto item : this.statements) {
                // Each entry takes this container's length setting before it is written. Null
                // entries cannot be sent, because the setter is called on each one.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
        Serializer.serialize(this.currency != null ? this.currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        this.depositNumber = (String) Serializer.deserialize(in);
        this.permission = Boolean.valueOf(in.readBoolean());
        this.statements = new DepositStatementDto[in.readInt()];
        for (int i = 0; i < this.statements.length; i++) {
            this.statements[i] = new DepositStatementDto();
            Serializer.readElementOfArray(in, this.statements[i]);
        }
        // Read last, matching write, which emits currency after the final statement.
        this.currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 21;
    }
}
