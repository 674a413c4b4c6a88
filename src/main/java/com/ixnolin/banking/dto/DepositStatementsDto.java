/*
 * Reads a GeneralDto header, a deposit number, a permission flag and a count-prefixed array of
 * DepositStatementDto, in that stream order.
 */
package com.ixnolin.banking.dto;

import java.io.DataInputStream;
import java.io.IOException;

import com.ixnolin.banking.client.protocol.io.DataReader;

public class DepositStatementsDto extends GeneralDto {
    private DepositStatementDto[] statements;
    private String depositNumber;
    private Boolean permission;

    @Override
    public final void readFrom(final DataInputStream dis) throws IOException {
        super.readFrom(dis);
        this.depositNumber = (String) DataReader.readObject(dis);
        // Maps the byte to the shared Boolean.TRUE or Boolean.FALSE constants instead of creating
        // new objects.
        this.permission = dis.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
        // A count of zero yields an empty array. Each element is created and then handed to
        // DataReader.readInto with the stream, one after another, so the entries must follow each
        // other back to back.
        final int statementsLength = dis.readInt();
        this.statements = new DepositStatementDto[statementsLength];
        for (int i = 0; i < statementsLength; i++) {
            this.statements[i] = new DepositStatementDto();
            DataReader.readInto(dis, this.statements[i]);
        }
    }

    public final DepositStatementDto[] getStatements() {
        return this.statements;
    }

    @Override
    public String toString() {
        return "DepositStatementsDto{" + "statements=" +
                (this.statements == null ? null : GeneralDto.toArrayString(this.statements)) +
                ", depositNumber=\'" + this.depositNumber + '\'' +
                ", permission=" + this.permission +
                '}';
    }
}
