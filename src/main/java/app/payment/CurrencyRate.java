/*
 * Stores one buy and sell price pair for a currency, together with the time the pair was recorded.
 * Instances come from a database row, where prices are text and the time is epoch milliseconds, or
 * from a bank DTO rate stamped with the current time. The currency is looked up through
 * CurrencyRepository in both cases. save writes the row and updates CurrencyRateRepository, and
 * getTimestamp returns the same date as getUpdatedDate for Timestamped callers.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.Timestamped;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public final class CurrencyRate extends Record implements Timestamped {
    private BigDecimal buyPrice;
    private BigDecimal sellPrice;
    private Date updatedAt;
    private Currency currency;

    public CurrencyRate() {
        buyPrice = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        sellPrice = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        updatedAt = (Date) Defaults.defaultFor(Date.class);
    }

    /**
     * currencyid is looked up by id, and the shopingprice column holds the buy price. Building a
     * BigDecimal from the stored text keeps its exact digits and scale.
     */
    public CurrencyRate(Cursor cursor, CurrencyRepository currencyRepository) {
        super(cursor);
        buyPrice = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        sellPrice = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        updatedAt = (Date) Defaults.defaultFor(Date.class);
        currency = (Currency) currencyRepository
            .findById(cursor.getInt(cursor.getColumnIndex("currencyid")));
        buyPrice = new BigDecimal(cursor.getString(cursor.getColumnIndex("shopingprice")));
        sellPrice = new BigDecimal(cursor.getString(cursor.getColumnIndex("sellingprice")));
        updatedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("updatedat"))));
    }

    /**
     * The currency is matched by name or code against the DTO's code, so an unknown code leaves
     * currency null, and toString and toContentValues then throw.
     */
    public CurrencyRate(com.ixnolin.banking.dto.CurrencyRate rate, CurrencyRepository currencyRepository) {
        buyPrice = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        sellPrice = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        updatedAt = (Date) Defaults.defaultFor(Date.class);
        currency = currencyRepository.findByNameOrCode(rate.getCode());
        buyPrice = new BigDecimal(rate.getBuyPrice());
        sellPrice = new BigDecimal(rate.getSellPrice());
        updatedAt = Calendar.getInstance().getTime();
    }

    public Currency getCurrency() {
        return currency;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public Date getUpdatedDate() {
        return updatedAt;
    }

    @Override
    public Date getTimestamp() {
        return updatedAt;
    }

    @Override
    public void persist(boolean forceChange, boolean updateRepo) {
    }

    /**
     * Uses the same columns the cursor constructor reads: prices go out through String.valueOf and
     * the time as milliseconds.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("currencyid", currency.getId());
        values.put("shopingprice", String.valueOf(buyPrice));
        values.put("sellingprice", String.valueOf(sellPrice));
        values.put("updatedat", String.valueOf(updatedAt.getTime()));
        return values;
    }

    /**
     * Clears the change mark only when the update succeeded, then passes this rate, or null on
     * failure, to the repository.
     */
    @Override
    public void save() {
        DatabaseManager.getInstance().open();
        boolean ok = DatabaseManager.getInstance().update(
            CurrencyRateRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (hasChanged() && ok) {
            clearChanged();
        }

        CurrencyRateRepository.getInstance().update(ok ? this : null);
    }

    @Override
    public String toString() {
        return currency.getName();
    }

    /**
     * Sets the price without setting the change mark.
     */
    public void setBuyPrice(BigDecimal price) {
        buyPrice = price;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}
