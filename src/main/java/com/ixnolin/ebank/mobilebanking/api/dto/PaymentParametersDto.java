/*
 * Carries the outcome of a payment: a list of named values plus a reference number and three info
 * strings. Both write and read start with the GeneralDto parent part, then the int-counted list of
 * PaymentParameterDto elements, then the four strings in fixed order. Because the strings follow
 * the list, any change to how list elements are framed shifts every string after it.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Result of a payment: its values and reference.
 */
public class PaymentParametersDto extends GeneralDto {
    /**
     * Null is sent as count 0 and comes back as an empty array.
     */
    private PaymentParameterDto[] paymentParameters;
    private String referenceNum;
    private String infoCode;
    private String infoTitle;
    private String infoDescription;

    public PaymentParameterDto[] getPaymentParameters() {
        return paymentParameters;
    }

    public void setPaymentParameters(PaymentParameterDto[] paymentParameters) {
        this.paymentParameters = paymentParameters;
    }

    public String getReferenceNum() {
        return referenceNum;
    }

    public void setReferenceNum(String referenceNum) {
        this.referenceNum = referenceNum;
    }

    public String getInfoCode() {
        return infoCode;
    }

    public void setInfoCode(String infoCode) {
        this.infoCode = infoCode;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoDescription() {
        return infoDescription;
    }

    public void setInfoDescription(String infoDescription) {
        this.infoDescription = infoDescription;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeInt(this.paymentParameters != null ? this.paymentParameters.length : 0);
        if (this.paymentParameters != null) {
            for (PaymentParameterDto item : this.paymentParameters) {
                // Each value takes this container's framing flag before writeElementOfArray writes
                // it with that same flag.
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
        // referenceNum, infoCode, infoTitle and infoDescription are written in this order and read
        // in the same order below. All four are strings, so swapping two on one side would swap
        // their values on the other without any error.
        Serializer.serialize(this.referenceNum != null ? this.referenceNum : "", out);
        Serializer.serialize(this.infoCode != null ? this.infoCode : "", out);
        Serializer.serialize(this.infoTitle != null ? this.infoTitle : "", out);
        Serializer.serialize(this.infoDescription != null ? this.infoDescription : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        super.read(in);
        // readInt gives the element count; 0 yields an empty array and skips the loop.
        this.paymentParameters = new PaymentParameterDto[in.readInt()];
        for (int i = 0; i < this.paymentParameters.length; i++) {
            this.paymentParameters[i] = new PaymentParameterDto();
            Serializer.readElementOfArray(in, this.paymentParameters[i]);
        }
        this.referenceNum = (String) Serializer.deserialize(in);
        this.infoCode = (String) Serializer.deserialize(in);
        this.infoTitle = (String) Serializer.deserialize(in);
        this.infoDescription = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 51;
    }
}
