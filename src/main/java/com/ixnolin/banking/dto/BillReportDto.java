/*
 * Decodes one bill payment record: nine strings read through DataReader.readObject in a fixed
 * order, then an eight-byte payment time. Only toString exposes the fields, laying them out one
 * per line for BillReportsDto's listing.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.banking.client.protocol.io.DataReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One bill payment entry, read by BillReportsDto as an array element. The amount travels as a
 * string, not a number, so no arithmetic is done on it here.
 */
public class BillReportDto extends BaseDto {

    private String cardPan;
    private String paymentAmount;
    private String referenceNumber;
    private String billType;
    private String billId;
    private String payId;
    private String paymentServiceId;
    private String paymentServiceName;
    private String paymentClient;
    private Date paymentDate;

    public BillReportDto() {
    }

    @Override
    public final void readFrom(DataInputStream dataInputStream) throws IOException {
        // Swapping two of these reads would still decode without error, since both values are
        // strings, but would put each value in the other's field, so the order must match the
        // sender.
        cardPan = (String) DataReader.readObject(dataInputStream);
        paymentAmount = (String) DataReader.readObject(dataInputStream);
        referenceNumber = (String) DataReader.readObject(dataInputStream);
        billType = (String) DataReader.readObject(dataInputStream);
        billId = (String) DataReader.readObject(dataInputStream);
        payId = (String) DataReader.readObject(dataInputStream);
        paymentServiceId = (String) DataReader.readObject(dataInputStream);
        paymentServiceName = (String) DataReader.readObject(dataInputStream);
        paymentClient = (String) DataReader.readObject(dataInputStream);
        // Zero marks an absent date and leaves paymentDate null; any other value, such as 1000,
        // becomes a Date that many milliseconds past the epoch.
        long paymentDate1 = dataInputStream.readLong();
        if (paymentDate1 != 0)
            paymentDate = new Date(paymentDate1);

    }


    @Override
    public String toString() {
        // The leading newline and tab indents let BillReportsDto append entries under its own
        // header line.
        return "\nBillReportDto{" +
                "\n\tcardPan='" + cardPan + '\'' +
                "\n\tpaymentAmount='" + paymentAmount + '\'' +
                "\n\treferenceNumber='" + referenceNumber + '\'' +
                "\n\tbillType='" + billType + '\'' +
                "\n\tbillId='" + billId + '\'' +
                "\n\tpayId='" + payId + '\'' +
                "\n\tpaymentServiceId='" + paymentServiceId + '\'' +
                "\n\tpaymentServiceName='" + paymentServiceName + '\'' +
                "\n\tpaymentClient='" + paymentClient + '\'' +
                "\n\tpaymentDate='" + paymentDate + '\'';
    }
}
