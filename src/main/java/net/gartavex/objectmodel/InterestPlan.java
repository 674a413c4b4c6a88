/*
 * Models an interest plan (name, code, rate, description, currency, update time and group) and
 * converts it between a database row, a server DTO and ContentValues. The Cursor constructor
 * resolves the currency by stored id. The DTO constructor resolves it by the DTO's currency,
 * normalises the text fields and stamps the current time. saveChanges writes through DataContext
 * and reports the result to InterestPlanRepository.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositWithGroupInterestDto;

import java.util.Calendar;
import java.util.Date;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.exchange.interop.TextAdaptor;

public final class InterestPlan extends Entity {

    //<editor-fold desc="属性">
    private String _Name = "";
    public String getName() {
        return _Name;
    }
    public void setName(String value) {
        // Marks the entity changed only when the value differs; setRate, setDescription and the
        // relation setters assign without marking a change.
        if (! _Name.equals(value)) {
            _Name = value;
            setChanged();
        }
    }

    private String _Code = "";
    public String getCode() {
        return _Code;
    }
    public void setCode(String value) {
        if (! _Code.equals(value)) {
            _Code = value;
            setChanged();
        }
    }

    private double _Rate = 0.0;
    public double getRate() {
        return _Rate;
    }
    public void setRate(double value) {
        _Rate = value;
    }

    private String _Description;
    public String getDescription() {
        return _Description;
    }
    public void setDescription(String value) {
        _Description = value;
    }
    //</editor-fold>

    //<editor-fold desc="关系参照">

    private Currency _Currency;
    public Currency getCurrency() {
        return _Currency;
    }
    public void setCurrency(Currency value) {
        _Currency = value;
    }
    
    private Date _UpdatedAt;
    public Date getUpdatedAt() {
        return _UpdatedAt;
    }
    public void setUpdatedAt(Date value) {
        _UpdatedAt = value;
    }

    private String _Group;
    public String getGroup() {
        return _Group;
    }
    public void setGroup(String group){
        _Group = group;
    }
    
    //</editor-fold>

    public InterestPlan() {
        super();
    }

    public InterestPlan(Cursor reader, CurrencyRepository currencys){
        super(reader);

        _Name = reader.getString(reader.getColumnIndex("name"));
        _Code = reader.getString(reader.getColumnIndex("code"));
        _Rate = reader.getDouble(reader.getColumnIndex("rate"));
        _Description = reader.getString(reader.getColumnIndex("description"));
        
        // The currency is looked up in CurrencyRepository by the stored id.
        _Currency = currencys.get(reader.getInt(reader.getColumnIndex("currencyid")));
        
        // updatedat is epoch-millisecond text, so a non-numeric value makes Long.parseLong throw.
        _UpdatedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("updatedat"))));
        _Group = reader.getString(reader.getColumnIndex("groups"));
    }

    public InterestPlan(DepositWithGroupInterestDto dto, CurrencyRepository currencys){
        super();

        _Currency = currencys.get(dto.getCurrency());
        // An unknown DTO currency falls back to the one looked up with the code "IRR"; if that
        // lookup also fails, _Currency stays null and getContentValues would throw.
        if ( _Currency==null){
            _Currency = currencys.get("IRR");
        }
        _Code = String.valueOf(dto.getCode());
        // A null or empty description or title becomes an empty string; otherwise the text passes
        // through TextAdaptor.unShape.
        _Description = (Validator.isNullOrEmpty(dto.getDescription()) ? "" : TextAdaptor.unShape(dto.getDescription()));
        _Name = (Validator.isNullOrEmpty(dto.getTitle()) ? "" : TextAdaptor.unShape(dto.getTitle()));
        _Rate = dto.getRate();
        // UpdatedAt records when this object was built from the DTO, taken from the device clock.
        _UpdatedAt = Calendar.getInstance().getTime();
        _Group = (Validator.isNullOrEmpty(dto.getGroup()) ? "" : dto.getGroup());
    }

    @Override
    public String[] getColumnNames() {
        return new String[] {
            "_id",
            "name",
            "code",
            "rate",
            "description",
            "currencyid",
            "updatedat",
            "groups"
        };
    }

    @Override
    public void saveChanges() {
        final InterestPlan current = this;

        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(InterestPlanRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();

        // The changed flag is cleared only after a successful write; repository observers are
        // always notified, with null on failure.
        if (hasChanged() && result) clearChanged();

        InterestPlanRepository.getCurrent().itemChanged(result ? current : null, true);
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
    }
    
    @Override
    public String toString() {
        return _Code;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("name", _Name);
        values.put("code", _Code);
        values.put("rate", _Rate);
        values.put("description", _Description);

        // Currency and UpdatedAt must be set, since both are dereferenced; the no-argument
        // constructor leaves them null.
        values.put("currencyid", _Currency.getId());

        values.put("updatedat", String.valueOf(_UpdatedAt.getTime()));
        
        values.put("groups", _Group);
        
        return values;
    }
}
