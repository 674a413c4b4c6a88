/*
 * Represents a group of payable items that can contain child groups of the same type, forming a
 * tree of groups. write sends the id and two titles, then an int count and each PaymentDetailDto,
 * then an int count and each child group. Every element goes through writeElementOfArray with this
 * group's framing flag, and read takes the same sequence back. The flag is set on every payment
 * and child before it is written, so one setting on the root reaches each element this method
 * writes.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A group of payable items and its child groups.
 */
public class PaymentServiceDto extends BaseDto {
    private String id;
    private String title;
    private String foreignTitle;
    private PaymentDetailDto[] payments;
    /**
     * Nested groups of this same type; an empty or null array ends the tree at this group.
     */
    private PaymentServiceDto[] childGroups;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public PaymentDetailDto[] getPayments() {
        return payments;
    }

    public void setPayments(PaymentDetailDto[] payments) {
        this.payments = payments;
    }

    public PaymentServiceDto[] getChildGroups() {
        return childGroups;
    }

    public void setChildGroups(PaymentServiceDto[] childGroups) {
        this.childGroups = childGroups;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.id != null ? this.id : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.foreignTitle != null ? this.foreignTitle : "", out);
        out.writeInt(this.payments != null ? this.payments.length : 0);
        if (this.payments != null) {
            for (PaymentDetailDto item : this.payments) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
        // Children come after all payments of this group, so a reader finishes the payments before
        // starting on any child.
        out.writeInt(this.childGroups != null ? this.childGroups.length : 0);
        if (this.childGroups != null) {
            for (PaymentServiceDto item : this.childGroups) {
                item.setWritingTheLengthOfArrayElement(isWritingTheLengthOfArrayElement());
                Serializer.writeElementOfArray(out, item, isWritingTheLengthOfArrayElement());
            }
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.id = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.foreignTitle = (String) Serializer.deserialize(in);
        this.payments = new PaymentDetailDto[in.readInt()];
        for (int i = 0; i < this.payments.length; i++) {
            this.payments[i] = new PaymentDetailDto();
            Serializer.readElementOfArray(in, this.payments[i]);
        }
        // Child groups are created empty and filled by readElementOfArray in the order write
        // emitted them; a count of 0 leaves an empty array.
        this.childGroups = new PaymentServiceDto[in.readInt()];
        for (int i = 0; i < this.childGroups.length; i++) {
            this.childGroups[i] = new PaymentServiceDto();
            Serializer.readElementOfArray(in, this.childGroups[i]);
        }
    }

    @Override
    public short getSerialVersionId() {
        return 46;
    }
}
