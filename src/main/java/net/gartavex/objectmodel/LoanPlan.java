/*
 * Describes a loan product: name, code, rate, description, currency and last update time. It is
 * built either from a loanplans row or from a server LoanInfoDto and written back through
 * ContentValues. saveChanges() updates the row and then reports the result to LoanPlanRepository.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.LoanInfoDto;

import java.util.Calendar;
import java.util.Date;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.exchange.interop.TextAdaptor;

public final class LoanPlan extends Entity {
	private String _Name = "";
	private String _Code = "";
	private String _Description = "";
	private double _Rate;
	private Currency _Currency;
	private java.util.Date _UpdatedAt;

	public String getName() {
		return _Name;
	}

	/**
	 * Name and code mark the entity changed only when the value differs; the other setters never
	 * do.
	 */
	public void setName(String value) {
		if (!_Name.equals(value)) {
			_Name = value;
			setChanged();
		}
	}

	public String getCode() {
		return _Code;
	}

	public void setCode(String value) {
		if (!_Code.equals(value)) {
			_Code = value;
			setChanged();
		}
	}

	public double getRate() {
		return _Rate;
	}

	public void setRate(double value) {
		_Rate = value;
	}

	public String getDescription() {
		return _Description;
	}

	public void setDescription(String value) {
		_Description = value;
	}

	public Currency getCurrency() {
		return _Currency;
	}

	public void setCurrency(Currency value) {
		_Currency = value;
	}

	public java.util.Date getUpdatedAt() {
		return _UpdatedAt;
	}

	public void setUpdatedAt(java.util.Date value) {
		_UpdatedAt = value;
	}

	public LoanPlan() {
	}

	public LoanPlan(Cursor reader, CurrencyRepository currencys) {
		super(reader);
		_Name = reader.getString(reader.getColumnIndex("name"));
		_Code = reader.getString(reader.getColumnIndex("code"));
		_Rate = reader.getDouble(reader.getColumnIndex("rate"));
		_Description = reader.getString(reader.getColumnIndex("description"));
		_Currency = currencys.get(reader.getInt(reader.getColumnIndex("currencyid")));
		// updatedat holds epoch milliseconds as text, as getContentValues writes it.
		_UpdatedAt = new Date(Long.valueOf(reader.getString(reader.getColumnIndex("updatedat"))));
	}

	/**
	 * The currency is always the "IRR" entry of the currency repository. An empty title or
	 * description becomes "." and any other is passed through TextAdaptor.unShape. The update time
	 * is the device's clock when the DTO is read.
	 */
	public LoanPlan(LoanInfoDto dto, CurrencyRepository currencys) {
		_Currency = currencys.get("IRR");
		_Code = String.valueOf(dto.getCode());
		_Description = Validator.isNullOrEmpty(dto.getDescription()) ? "." : TextAdaptor.unShape(dto.getDescription());
		_Name = Validator.isNullOrEmpty(dto.getTitle()) ? "." : TextAdaptor.unShape(dto.getTitle());
		_Rate = dto.getRate();
		_UpdatedAt = Calendar.getInstance().getTime();
	}

	/**
	 * The change flag is cleared only after a successful update, and the repository receives null
	 * when the update fails.
	 */
	public void saveChanges() {
		LoanPlan plain = this;
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(LoanPlanRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		if (hasChanged() && result) {
			clearChanged();
		}
		LoanPlanRepository.getCurrent().itemChanged(result ? plain : null, true);
	}

	public void saveChanges(boolean paraDbSave, boolean paraCountUp) {
	}

	public String toString() {
		return _Code;
	}

	public ContentValues getContentValues() {
		ContentValues result = new ContentValues();
		result.put("name", _Name);
		result.put("code", _Code);
		result.put("rate", _Rate);
		result.put("description", _Description);
		result.put("currencyid", _Currency.getId());
		// _UpdatedAt and _Currency must be non-null here.
		result.put("updatedat", String.valueOf(_UpdatedAt.getTime()));
		return result;
	}

	public String[] getColumnNames() {
		String[] result = { "_id", "name", "code", "rate", "description", "currencyid", "updatedat" };
		return result;
	}
}
