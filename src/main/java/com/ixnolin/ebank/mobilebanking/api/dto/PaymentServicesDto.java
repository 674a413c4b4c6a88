/*
 * Wraps an array of payment services and serializes it after the GeneralDto fields as a count
 * followed by each element. The count is written as a long, and read() reads it back as a long and
 * casts it to int.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PaymentServicesDto extends GeneralDto {
    private PaymentServiceDto[] paymentServices;

    public PaymentServiceDto[] getPaymentServices() {
        return paymentServices;
    }

    public void setPaymentServices(PaymentServiceDto[] paymentServices) {
        this.paymentServices = paymentServices;
    }

    public void write(DataOutputStream dataOutputStream) throws IOException {
        super.write(dataOutputStream);
        if (this.paymentServices != null && this.paymentServices.length > 0) {
            // Writes an eight-byte count. read() must read a long here, not an int, or every byte
            // that follows is misaligned.
            dataOutputStream.writeLong(this.paymentServices.length);
            for (int i = 0; i < this.paymentServices.length; i++) {
                // Every element must be non-null. Each one takes this object's length-writing mode
                // before the serializer writes it.
                this.paymentServices[i].setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(dataOutputStream, this.paymentServices[i], isWritingTheLengthOfArrayElement());
            }
        } else {
            dataOutputStream.writeLong(0);
        }
    }

    public void read(DataInputStream dataInputStream) throws IOException {
        super.read(dataInputStream);
        int length = (int) dataInputStream.readLong();
        // A count of 0 leaves the field null, so an empty array comes back as null.
        if (length != 0) {
            this.paymentServices = new PaymentServiceDto[length];
            for (int i = 0; i < length; i++) {
                this.paymentServices[i] = new PaymentServiceDto();
                Serializer.readElementOfArray(dataInputStream, this.paymentServices[i]);
            }
        }
    }

    @Override
    public String toString() {
        return "PaymentServicesDto{" +
                "paymentServices=" + (paymentServices == null ? null : arrayToString(paymentServices)) +
                '}';
    }

    public short getSerialVersionId() {
        return 45;
    }
}
