package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.session.text.ArabicTextShaper;
import com.ixnolin.banking.dto.DepositInterestDto;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents a deposit interest plan.
 */
public final class InterestPlan 
    extends Record {
    
    /**
     * The default constructor leaves description and currency null.
     */
    private String name;
    private String code;
    private double rate;
    private String description;
    
    private Currency currency;
    private Date updatedAt;
    
    /**
     * Constructs a plan. 
     */
    public InterestPlan() {
        this.name = "";
        this.code = "";
        this.rate = 0.;
    }
    
    /**
     * Constructs a plan from a database cursor.
     * @param cursor database cursor
     * @param currencies repository of currencies
     */
    public InterestPlan(Cursor cursor, 
                        CurrencyRepository currencies) {
        super(cursor);
        
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        // The currency is resolved by stored id, so CurrencyRepository must already be loaded.
        this.currency = (Currency) currencies.findById(cursor.getInt(cursor.getColumnIndex("currencyid")));
        // updatedAt is read from the millisecond string written by toContentValues. A null column
        // throws.
        this.updatedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("updatedat"))));
    }

    /**
     * Constructs a plan from a transfer object.
     * @param dto transfer object
     * @param currencies repository of currencies 
     */
    public InterestPlan(DepositInterestDto dto, 
                        CurrencyRepository currencies) {
        
        String scurrency = dto.getCurrency();
        // An unknown currency falls back to the one found for "IRR". If that is also missing,
        // currency stays null and toContentValues cannot read its id.
        this.currency = currencies.findByNameOrCode(scurrency);
        if (this.currency == null) {
            this.currency = currencies.findByNameOrCode("IRR");
        }
        
        this.code = String.valueOf(dto.getCode());
        // Empty text is stored as "". Other text is shaped before storage, so getName and
        // getDescription return already-shaped text.
        this.description = Defaults.isEmpty(dto.getDescription())? "" : ArabicTextShaper.shape(dto.getDescription());
        this.name = Defaults.isEmpty(dto.getTitle())? "" : ArabicTextShaper.shape(dto.getTitle());
        this.rate = dto.getRate();
        // updatedAt is the local time this plan was built, not a server value.
        this.updatedAt = Calendar.getInstance().getTime();
    }

    /** 
     * @see app.registry.database.Record#persist(boolean, boolean)
     */
    @Override
    public void persist(boolean force,
                        boolean overwrite) {
    }
    
    /** 
     * @see app.registry.database.Record#save()
     */
    @Override
    public void save() {
        // save writes unconditionally and clears the changed flag only when the update succeeded.
        DatabaseManager.getInstance().open();
        
		boolean updated = DatabaseManager.getInstance().update(InterestPlanRepository.getInstance().getTableName(), 
														   	   this);
		DatabaseManager.getInstance().close();
        
		if ((this.hasChanged()) && updated) {
			this.clearChanged();
		}
		
        // The repository receives this plan on success and null on failure.
        InterestPlanRepository.getInstance().update(updated? this : null);
    }

    /**
     * Accesses the name of plan.
     * @return plan's name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Accesses the code of plan.
     * @return plan's code
     */
    public String getCode() {
        return this.code;
    }

    /**
     * Accesses the plan rate.
     * @return plan rate
     */
    public double getRate() {
        return this.rate;
    }

    /**
     * Accesses the description of plan.
     * @return plan's description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Accesses the currency of plan.
     * @return plan's currency
     */
    public Currency getCurrency() {
        return this.currency;
    }

    /**
     * Accesses the update time of plan.
     * @return plan's update time
     */
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    /** 
     * @see app.registry.database.Record#toContentValues()
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", this.name);
        values.put("code", this.code);
        values.put("rate", this.rate);
        values.put("description", this.description);
        
        values.put("currencyid", this.currency.getId());
        values.put("updatedat", String.valueOf(this.updatedAt.getTime()));
        
        return values;
    }
    
    /** 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.code;
    }

}
