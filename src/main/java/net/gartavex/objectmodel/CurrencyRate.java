/*
 * Holds the buy and sell price of one currency along with the time of its last update. It is
 * stored as a row that refers to its currency by id and keeps the prices and date as text. A rate
 * is built either from a cursor, resolving the currency through the given CurrencyRepository, or
 * from a fetched rate DTO stamped with the current time. saveChanges writes through DataContext
 * and reports to CurrencyRateRepository, and getSortableDate exposes the update time for
 * date-based sorting.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.CurrencyRateDto;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.data.SortableByDate;

public final class CurrencyRate extends Entity implements SortableByDate {

    /**
     * Each field starts with whatever Validator.getNullValue gives for its type until a
     * constructor or setter replaces it.
     */
    private BigDecimal _ShopingPrice = (BigDecimal) Validator.getNullValue(BigDecimal.class);
    private BigDecimal _SellingPrice = (BigDecimal) Validator.getNullValue(BigDecimal.class);
    private Date _UpdatedAt = (Date) Validator.getNullValue(Date.class);
    /**
     * toString and getContentValues both dereference this field.
     */
    private Currency _Currency;

    public Currency getCurrency() {
        return _Currency;
    }

    public void setCurrency(Currency value) {
        this._Currency = value;
    }

    /**
     * Initializes a new instance of the <see cref="CurrencyRate"/> class.
     */
    public CurrencyRate() {
    }

    /**
     * Prices are parsed from stored text with BigDecimal(String), which keeps exact digits, so
     * "12.50" stays at scale 2. updatedat holds epoch milliseconds as text, so "0" means the start
     * of 1970 UTC.
     */
    public CurrencyRate(Cursor reader, CurrencyRepository currencies) {
        super(reader);
        _Currency = currencies.get(reader.getInt(reader.getColumnIndex("currencyid")));
        _ShopingPrice = new BigDecimal(reader.getString(reader.getColumnIndex("shopingprice")));
        _SellingPrice = new BigDecimal(reader.getString(reader.getColumnIndex("sellingprice")));
        _UpdatedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("updatedat"))));
    }


    /**
     * Builds a rate from the fetched rate of a currency.
     */
    public CurrencyRate(CurrencyRateDto rate, CurrencyRepository currencies) {
        // The DTO buy price fills the shopping price and the sell price fills the selling price.
        _Currency = currencies.get(rate.getCode());
        _ShopingPrice = new BigDecimal(rate.getBuyPrice());
        _SellingPrice = new BigDecimal(rate.getSellPrice());
        // The timestamp is the device clock when this object is built, not a time taken from the
        // DTO.
        _UpdatedAt = Calendar.getInstance().getTime();
    }

    /**
     * Shoping price of currency rate
     */
    public BigDecimal getShopingPrice() {
        return _ShopingPrice;
    }

    public void setShopingPrice(BigDecimal value) {
        this._ShopingPrice = value;
    }

    /**
     * Selling price of currency rate
     */
    public BigDecimal getSellingPrice() {
        return _SellingPrice;

    }

    public void setSellingPrice(BigDecimal value) {
        this._SellingPrice = value;
    }

    /**
     * Date of last price update
     */
    public Date getUpdatedAt() {
        return _UpdatedAt;

    }

    public void setUpdatedAt(Date value) {
        this._UpdatedAt = value;
    }

    @Override
    public void saveChanges() {
        DataContext.getCurrent().open();
        boolean isSuccess = DataContext.getCurrent().update(CurrencyRateRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // The changed flag is cleared only when it was set and the update succeeded. The
        // repository is notified every time, with null when the update failed.
        if (hasChanged() && isSuccess)
            clearChanged();
        CurrencyRateRepository.getCurrent().itemChanged(isSuccess ? this : null, true);
    }

    /**
     * Empty, so callers must use the no-argument saveChanges to persist a rate.
     */
    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
    }

    @Override
    public String toString() {
        // Shows the currency name.
        return _Currency.getName();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("currencyid", this._Currency.getId());
        // String.valueOf uses BigDecimal.toString, which may use exponent form such as 1E+3; the
        // BigDecimal(String) parse in the cursor constructor accepts that form, so stored values
        // read back equal.
        values.put("shopingprice", String.valueOf(this._ShopingPrice));
        values.put("sellingprice", String.valueOf(this._SellingPrice));
        // Stored as millisecond text, matching the Long.parseLong read in the cursor constructor.
        values.put("updatedat", String.valueOf(this._UpdatedAt.getTime()));
        return values;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"_id",
                "currencyid",
                "shopingprice",
                "sellingprice",
                "updatedat",
        };
    }

    /*
     * should return the date which entity is related to
     */
    @Override
    public Date getSortableDate() {
        // Sorting by date uses the time of the last price update.
        return this._UpdatedAt;
    }
}
