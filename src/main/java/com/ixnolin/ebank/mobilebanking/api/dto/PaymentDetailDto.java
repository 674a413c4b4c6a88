/*
 * Describes one payable item: ids, titles, descriptions, a fixed amount, its input and output
 * parameter lists and a currency. write emits the five strings, then the amount as a double, then
 * each parameter list as a long count followed by each element's own write output, and last the
 * currency. read consumes exactly that sequence. The parameter elements carry no per-element
 * length, so each element's write and read must stay in step, or everything after it, the currency
 * included, is misread.
 */
package com.ixnolin.ebank.mobilebanking.api.dto;

import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One payable item. Its parameter lists are long-counted and not framed per element.
 */
public class PaymentDetailDto extends BaseDto {
    private String id;
    private String title;
    private String foreignTitle;
    private String description;
    private String foreignDescription;
    /**
     * Boxed so it can be unset; null is written as 0 and read back as 0.0.
     */
    private Double fixAmount;
    private InputParametersDto[] inputParameters;
    private OutputParametersDto[] outputParameters;
    private String currency;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getForeignDescription() {
        return foreignDescription;
    }

    public void setForeignDescription(String foreignDescription) {
        this.foreignDescription = foreignDescription;
    }

    public Double getFixAmount() {
        return fixAmount;
    }

    public void setFixAmount(Double fixAmount) {
        this.fixAmount = fixAmount;
    }

    public InputParametersDto[] getInputParameters() {
        return inputParameters;
    }

    public void setInputParameters(InputParametersDto[] inputParameters) {
        this.inputParameters = inputParameters;
    }

    public OutputParametersDto[] getOutputParameters() {
        return outputParameters;
    }

    public void setOutputParameters(OutputParametersDto[] outputParameters) {
        this.outputParameters = outputParameters;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        Serializer.serialize(this.id != null ? this.id : "", out);
        Serializer.serialize(this.title != null ? this.title : "", out);
        Serializer.serialize(this.foreignTitle != null ? this.foreignTitle : "", out);
        Serializer.serialize(this.description != null ? this.description : "", out);
        Serializer.serialize(this.foreignDescription != null ? this.foreignDescription : "", out);
        out.writeDouble(this.fixAmount != null ? this.fixAmount : 0);
        // The count is a long here, while the containers around this class use an int, so the
        // matching read must use readLong. Two input parameters give eight bytes holding 2,
        // followed by their data.
        out.writeLong(this.inputParameters != null ? this.inputParameters.length : 0);
        if (this.inputParameters != null) {
            for (InputParametersDto item : this.inputParameters) {
                // Written directly rather than through writeElementOfArray, so this object's
                // framing flag has no effect on these elements.
                item.write(out);
            }
        }
        out.writeLong(this.outputParameters != null ? this.outputParameters.length : 0);
        if (this.outputParameters != null) {
            for (OutputParametersDto item : this.outputParameters) {
                item.write(out);
            }
        }
        Serializer.serialize(this.currency != null ? this.currency : "", out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.id = (String) Serializer.deserialize(in);
        this.title = (String) Serializer.deserialize(in);
        this.foreignTitle = (String) Serializer.deserialize(in);
        this.description = (String) Serializer.deserialize(in);
        this.foreignDescription = (String) Serializer.deserialize(in);
        this.fixAmount = Double.valueOf(in.readDouble());
        // The long count is narrowed to int for the array size. write only ever sends a Java array
        // length, so matching data keeps its value.
        this.inputParameters = new InputParametersDto[(int) in.readLong()];
        for (int i = 0; i < this.inputParameters.length; i++) {
            this.inputParameters[i] = new InputParametersDto();
            // Each element reads its fields straight from the stream with no length prefix,
            // mirroring how write emitted it.
            this.inputParameters[i].read(in);
        }
        this.outputParameters = new OutputParametersDto[(int) in.readLong()];
        for (int i = 0; i < this.outputParameters.length; i++) {
            this.outputParameters[i] = new OutputParametersDto();
            this.outputParameters[i].read(in);
        }
        // Currency comes after both lists, so it is read only after every parameter has been
        // consumed.
        this.currency = (String) Serializer.deserialize(in);
    }

    @Override
    public short getSerialVersionId() {
        return 47;
    }
}
