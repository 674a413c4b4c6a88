/*
 * Holds the four limits and the update time of one transfer type, filled by one of three
 * constructors: left at Validator's null markers, parsed back from the '#'-separated registry
 * text, or taken from a server DTO and stamped with the current time. Only the constructors assign
 * the fields, so an instance never changes after it is built.
 */
package net.gartavex.objectmodel;

import com.ixnolin.ebank.mobilebanking.api.dto.TransferConstraintDto;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import app.payment.TransferType;
import net.gartavex.Validator;

/**
 * Limits of one transfer type, as last received from the server. TransferConstraints keeps them in
 * the registry as "TYPE#min#max#perDay#perMonth#updatedAtMillis".
 */
public final class TransactionConstraints
{
    private final TransferType _transferType;
    /**
     * Each limit starts as Validator's null value for BigDecimal; the first constructor keeps it
     * and the other two overwrite it.
     */
    private BigDecimal _transferMinAmount = (BigDecimal) Validator.getNullValue(BigDecimal.class);
    private BigDecimal _transferMaxAmount = (BigDecimal) Validator.getNullValue(BigDecimal.class);
    private BigDecimal _maxAmountParJour = (BigDecimal) Validator.getNullValue(BigDecimal.class);
    private BigDecimal _maxAmountParMois = (BigDecimal) Validator.getNullValue(BigDecimal.class);
    private Date _updatedAt = (Date) Validator.getNullValue(Date.class);

    public TransactionConstraints(TransferType transferType)
    {
        _transferType = transferType;
    }

    /**
     * Reads the text written by TransferConstraints.persist; the type field is taken from the
     * argument.
     */
    public TransactionConstraints(String data, TransferType transferType)
    {
        _transferType = transferType;
        // With limit -1, split keeps trailing empty fields, so a blank field reaches BigDecimal
        // and throws NumberFormatException; index 0, the type name, is skipped. Example:
        // "TYPE#1000#50000#200000#900000#1700000000000" gives min 1000 and max 50000.
        String[] items = data.split("#", -1);
        _transferMinAmount = new BigDecimal(items[1]);
        _transferMaxAmount = new BigDecimal(items[2]);
        _maxAmountParJour = new BigDecimal(items[3]);
        _maxAmountParMois = new BigDecimal(items[4]);
        // items[5] is epoch milliseconds; text with fewer than six fields throws
        // ArrayIndexOutOfBoundsException.
        _updatedAt = new Date(Long.parseLong(items[5]));
    }

    /**
     * The per-day and per-month limits are what remains of them today and this month.
     */
    public TransactionConstraints(TransferConstraintDto dto, TransferType transferType)
    {
        _transferType = transferType;
        _transferMinAmount = new BigDecimal(dto.getMinTransferAmount());
        // The maximum is always the DTO's limit for a transfer to another deposit.
        _transferMaxAmount = new BigDecimal(dto.getMaxTransferAmountToOtherDeposit());
        _maxAmountParJour = new BigDecimal(dto.getRemainingToday());
        _maxAmountParMois = new BigDecimal(dto.getRemainingThisMonth());
        // This is the time of receipt on the device, not a time sent by the server.
        _updatedAt = Calendar.getInstance().getTime();
    }

    public TransferType getTransferType()
    {
        return _transferType;
    }

    public BigDecimal getTransferMinAmount()
    {
        return _transferMinAmount;
    }

    public BigDecimal getTransferMaxAmount()
    {
        return _transferMaxAmount;
    }

    public BigDecimal getMaxAmountParJour()
    {
        return _maxAmountParJour;
    }

    public BigDecimal getMaxAmountParMois()
    {
        return _maxAmountParMois;
    }

    public Date getUpdatedAt()
    {
        return _updatedAt;
    }
}
