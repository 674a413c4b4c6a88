/*
 * Carries a payment preview (two titles, an amount, a list of input parameters, three constraint
 * flags and a currency) and converts it to and from a binary stream. write() puts the GeneralDto
 * fields first. It then writes the two titles, the amount as a double, an int count followed by
 * each parameter element, and finally the flags and currency, but only in length-writing mode.
 * read() consumes its fields in the same order, so the two methods have to change together. Nested
 * parameter elements receive this object's length-writing mode before they are written, which
 * keeps the whole tree in one format.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PaymentPreviewDto extends GeneralDto {

    private String title;
    private String foreignTitle;
    /**
     * A null array and a zero-length array both go out as a count of 0, and both come back as
     * null.
     */
    private PaymentParameterDto inputParameters[];
    /**
     * Boxed so that it can be unset. write() sends null as 0.0, and read() always assigns a value,
     * so after a round trip this is never null.
     */
    private Double amount;
    private boolean otpConstraint=false;
    private boolean secondPasswordConstraint=false;
    private boolean ticketConstraint=false;
    private String currency;

    public void write(DataOutputStream dataOutputStream) throws IOException {
        // Base-class fields must come before this class's fields, because read() relies on the
        // same ordering.
        super.write(dataOutputStream);
        // A null string is sent as an empty string, so the serializer is never handed null at
        // these call sites.
        Serializer.serialize((title != null) ? title : "", dataOutputStream);
        Serializer.serialize((foreignTitle != null) ? foreignTitle : "", dataOutputStream);
        dataOutputStream.writeDouble((amount != null) ? amount.doubleValue() : 0);
        if (inputParameters != null && inputParameters.length > 0) {
            dataOutputStream.writeInt(inputParameters.length);
            for (int i = 0; i < inputParameters.length; i++) {
                // Every element must be non-null, because the mode is set on it before writing.
                // Each element inherits this object's mode so that its own nested output matches.
                inputParameters[i].setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(dataOutputStream, inputParameters[i], isWritingTheLengthOfArrayElement());
            }
        } else {
            dataOutputStream.writeInt(0);
        }
        // The three flags and the currency are written only in length-writing mode. With that mode
        // off, this object's output ends after the parameter list.
        if (isWritingTheLengthOfArrayElement()) {
            dataOutputStream.writeBoolean(otpConstraint);
            dataOutputStream.writeBoolean(secondPasswordConstraint);
            dataOutputStream.writeBoolean(ticketConstraint);
            Serializer.serialize((currency != null) ? currency : "", dataOutputStream);
        }
    }

    public void read(DataInputStream dataInputStream) throws IOException {
        super.read(dataInputStream);
        this.title = (String) Serializer.deserialize(dataInputStream);
        this.foreignTitle = (String) Serializer.deserialize(dataInputStream);
        // Always creates a value, so an amount that was written as 0 because it was null reads
        // back as 0.0.
        this.amount = new Double(dataInputStream.readDouble());
        int length = dataInputStream.readInt();
        // A count of 0 leaves inputParameters untouched, which is null on a fresh object, rather
        // than setting an empty array.
        if (length > 0) {
            this.inputParameters = new PaymentParameterDto[length];
            for (int i = 0; i < length; i++) {
                // For each counted entry, a fresh element is created and then filled in place by
                // the serializer, in the order write() produced them.
                this.inputParameters[i] = new PaymentParameterDto();
                Serializer.readElementOfArray(dataInputStream, this.inputParameters[i]);
            }
        }
        this.otpConstraint = dataInputStream.readBoolean();
        this.secondPasswordConstraint = dataInputStream.readBoolean();
        this.ticketConstraint = dataInputStream.readBoolean();
        this.currency = (String) Serializer.deserialize(dataInputStream);
    }

    public short getSerialVersionId() {
        return 52;
    }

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

    public PaymentParameterDto[] getInputParameters() {
        return inputParameters;
    }

    public void setInputParameters(PaymentParameterDto[] inputParameters) {
        this.inputParameters = inputParameters;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public boolean isOtpConstraint() {
        return otpConstraint;
    }

    public void setOtpConstraint(boolean otpConstraint) {
        this.otpConstraint = otpConstraint;
    }

    public boolean isSecondPasswordConstraint() {
        return secondPasswordConstraint;
    }

    public void setSecondPasswordConstraint(boolean secondPasswordConstraint) {
        this.secondPasswordConstraint = secondPasswordConstraint;
    }

    public boolean isTicketConstraint() {
        return ticketConstraint;
    }

    public void setTicketConstraint(boolean ticketConstraint) {
        this.ticketConstraint = ticketConstraint;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "PaymentPreviewDto{" +
                "title='" + title + '\'' +
                ", foreignTitle='" + foreignTitle + '\'' +
                ", inputParameters=" + (inputParameters == null ? null : arrayToString(inputParameters)) +
                ", amount=" + amount +
                ", otpConstraint=" + otpConstraint +
                ", secondPasswordConstraint=" + secondPasswordConstraint +
                ", ticketConstraint=" + ticketConstraint +
                ", currency=" + currency +
                '}';
    }
}
