/*
 * Holds one loan plan (name, code, rate, description, currency) as a row of the loanplans table.
 * Plans are rebuilt from stored rows, with the currency resolved by id through CurrencyRepository.
 * They can also be built from a server LoanInfoDto, where the texts are shaped by ArabicTextShaper
 * and the currency is looked up by the code IRR. save writes the row, clears the change flag on
 * success and hands the plan, or null on failure, to LoanPlanStore.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.session.text.ArabicTextShaper;
import com.ixnolin.banking.dto.LoanInfoDto;

import java.util.Calendar;
import java.util.Date;

public final class LoanPlan extends Record
{
    private String name;
    private String code;
    private double rate;
    private String description;
    private Currency currency;
    private Date updatedAt;
    
    public LoanPlan() {
        this.name = "";
        this.code = "";
        this.description = "";
    }
    
    /**
     * The cursor must carry every column that LoanPlanStore selects. updatedat is epoch
     * milliseconds in text form.
     */
    public LoanPlan(final Cursor cursor, final CurrencyRepository currencyRepository) {
        super(cursor);
        this.name = "";
        this.code = "";
        this.description = "";
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        this.currency = (Currency)currencyRepository.findById(cursor.getInt(cursor.getColumnIndex("currencyid")));
        this.updatedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("updatedat"))));
    }
    
    @Override
    public final void save() {
        DatabaseManager.getInstance().open();
        final boolean update = DatabaseManager.getInstance().update(LoanPlanStore.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (this.hasChanged() && update) {
            this.clearChanged();
        }
        final LoanPlanStore instance = LoanPlanStore.getInstance();
        LoanPlan item;
        if (!update) {
            item = null;
        }
        else {
            item = this;
        }
        instance.update(item);
    }
    
    @Override
    public final void persist(final boolean keepChanged, final boolean updateCache) {
    }
    
    @Override
    public final ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", this.name);
        contentValues.put("code", this.code);
        contentValues.put("rate", this.rate);
        contentValues.put("description", this.description);
        // currency and updatedAt must be non-null here, and the no-arg constructor leaves both
        // unset.
        contentValues.put("currencyid", this.currency.getId());
        contentValues.put("updatedat", String.valueOf(this.updatedAt.getTime()));
        return contentValues;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getCode() {
        return this.code;
    }
    
    public final double getRate() {
        return this.rate;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final Date getUpdatedAt() {
        return this.updatedAt;
    }
    
    @Override
    public final String toString() {
        return this.code;
    }
    
    public LoanPlan(final LoanInfoDto loanInfoDto, final CurrencyRepository currencyRepository) {
        this.name = "";
        this.code = "";
        this.description = "";
        // The currency comes from a fixed lookup and not from the DTO, so every plan built from
        // the server gets the same currency.
        this.currency = currencyRepository.findByNameOrCode("IRR");
        this.code = String.valueOf(loanInfoDto.getCode());
        String shapedDescription;
        // When Defaults.isEmpty reports the text empty, "." is stored instead of a shaped string.
        // The same rule applies to the title below.
        if (Defaults.isEmpty(loanInfoDto.getDescription())) {
            shapedDescription = ".";
        }
        else {
            shapedDescription = ArabicTextShaper.shape(loanInfoDto.getDescription());
        }
        this.description = shapedDescription;
        String shapedName;
        if (Defaults.isEmpty(loanInfoDto.getTitle())) {
            shapedName = ".";
        }
        else {
            shapedName = ArabicTextShaper.shape(loanInfoDto.getTitle());
        }
        this.name = shapedName;
        // rate takes the DTO's getBalance value.
        this.rate = loanInfoDto.getBalance();
        this.updatedAt = Calendar.getInstance().getTime();
    }
}
