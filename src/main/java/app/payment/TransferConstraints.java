/*
 * Amount limits for one transfer type: the minimum and maximum per transfer, what remains today
 * and this month, and when they were fetched. They come from a bank reply, from the '#'-joined
 * string ConstraintsRepository stores, or from Defaults values. persist is empty and
 * toContentValues returns null; storing goes through ConstraintsRepository.saveConstraints.
 */
package app.payment;

import android.content.ContentValues;

import app.registry.Defaults;
import app.registry.database.Record;

import com.ixnolin.banking.dto.TransferConstraintDto;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class TransferConstraints extends Record {

    private TransferType type = TransferType.NON;

    private BigDecimal lowerBound = (BigDecimal) Defaults.defaultFor(BigDecimal.class);

    private BigDecimal upperBound = (BigDecimal) Defaults.defaultFor(BigDecimal.class);

    private BigDecimal dailyLimit = (BigDecimal) Defaults.defaultFor(BigDecimal.class);

    private BigDecimal monthlyLimit = (BigDecimal) Defaults.defaultFor(BigDecimal.class);

    private java.util.Date updatedAt = (Date) Defaults.defaultFor(Date.class);

    /**
     * Keeps the default bounds and date; loadConstraints uses it when nothing is stored, and reset
     * uses it to overwrite the stored value.
     */
    public TransferConstraints(final TransferType type)
    {
        super();
        this.type = type;
    }

    public TransferConstraints(final TransferConstraintDto dto, final TransferType type)
    {
        super();
        this.type = type;
        this.lowerBound = new BigDecimal(dto.getMinTransferAmount());
        // The upper bound is the reply's maximum for a transfer to another deposit.
        this.upperBound = new BigDecimal(dto.getMaxTransferAmountToOtherDeposit());
        // The daily and monthly fields hold the amounts still remaining, as the reply gives them.
        this.dailyLimit = new BigDecimal(dto.getRemainingToday());
        this.monthlyLimit = new BigDecimal(dto.getRemainingThisMonth());
        // Stamped with the device time at which the reply is parsed.
        this.updatedAt = Calendar.getInstance().getTime();
    }

    public TransferConstraints(String data, final TransferType type)
    {
        super();
        int i = 0;
        // splits the stored value on '#'
        Vector vector = new Vector();
        // Each pass appends the text before the first '#' and then drops everything up to and
        // including that '#'; the tail after the last '#' is added after the loop. Example:
        // "ACH#10#500#2000#9000#<millis>" yields six items.
        for (; data.contains("#"); data = data.substring(data.indexOf("#") + 1))
            vector.addElement(data.substring(0, data.indexOf("#")));
        vector.addElement(data);
        String[] items = new String[vector.size()];
        for (; i < items.length; ++i)
            items[i] = (String)vector.elementAt(i);
        this.type = type;
        // Item 0, the stored type code, is skipped and the type comes from the argument. Fewer
        // than six items throws ArrayIndexOutOfBoundsException.
        this.lowerBound = new BigDecimal(items[1]);
        this.upperBound = new BigDecimal(items[2]);
        this.dailyLimit = new BigDecimal(items[3]);
        this.monthlyLimit = new BigDecimal(items[4]);
        // Item 5 is the epoch-millisecond time written by saveConstraints.
        this.updatedAt = new Date(Long.parseLong(items[5]));
    }

    @Override
    public final void persist(boolean highlight, boolean update) { }

    public final TransferType getType()
    {
        return this.type;
    }

    public final BigDecimal getLowerBound()
    {
        return this.lowerBound;
    }

    @Override
    public final ContentValues toContentValues()
    {
        return null;
    }

    public final BigDecimal getUpperBound()
    {
        return this.upperBound;
    }

    public final BigDecimal getDailyLimit()
    {
        return this.dailyLimit;
    }

    public final BigDecimal getMonthlyLimit()
    {
        return this.monthlyLimit;
    }

    public final Date getUpdatedAt()
    {
        return this.updatedAt;
    }
}
