/*
 * Reads a bill report list: the GeneralDto header, an int entry count, that many BillReportDto
 * entries via DataReader.readDto, and a long total last.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;

public class BillReportsDto extends GeneralDto {

    private long totalRecord;
    private BillReportDto[] billReports;

    public BillReportsDto() {
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        super.readFrom(dataInputStream);
        int i = dataInputStream.readInt();
        // A count of 0 or below reads no entries and leaves billReports null, not empty; the loop
        // in toString checks for null.
        if (i > 0) {
            billReports = new BillReportDto[i];
            for (int ii = 0; ii < i; ii++) {
                BillReportDto dt = new BillReportDto();
                billReports[ii] = dt;
                DataReader.readDto(dataInputStream, dt);
            }
        }
        // Comes after the entries, so each entry must consume exactly its own bytes or this total
        // is read from the wrong offset.
        totalRecord = dataInputStream.readLong();
    }

    @Override
    public String toString() {
        String result;
        result = "\nBillReportsDto{" +
                "\n\ttotalRecord='" + totalRecord + '\'';
        for (int i = 0; billReports != null && i < billReports.length; i++)
            result += "\n\tbillReport='" + billReports[i].toString();
        return result;
    }
}
