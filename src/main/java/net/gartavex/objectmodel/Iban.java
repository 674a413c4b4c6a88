/*
 * Database-backed IBAN record holding a deposit number, a name, an IBAN and a removed flag. The
 * setters call setChanged() only when a value actually changes, and saveChanges() writes the row
 * through DataContext into IbanRepository's table and then reports to the repository.
 * getColumnNames() lists the same columns as getContentValues() plus _id.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

/**
 * 
 *         contain IBAN Entity
 */
public final class Iban extends Entity {

	/**
	 * The fields start from Validator.getNullValue rather than null.
	 */
	private String _number = Validator.getNullValue(String.class);
	private String _name = Validator.getNullValue(String.class);
	private String _IBAN = Validator.getNullValue(String.class);
	private boolean _isRemoved;

	public Iban() {
	}

	/**
	 * Reads columns by name, so the cursor must have been selected with the columns from
	 * getColumnNames().
	 */
	public Iban(Cursor reader) {
		super(reader);

		_number = reader.getString(reader.getColumnIndex("number"));
		_name = reader.getString(reader.getColumnIndex("name"));
		_IBAN = reader.getString(reader.getColumnIndex("iban"));
		// The stored int is read as a boolean: any nonzero value means removed.
		_isRemoved = reader.getInt(reader.getColumnIndex("isremoved")) != 0;
	}

	/**
	 * The changed flag is cleared only when the update succeeded, and on failure itemChanged
	 * receives null instead of this item.
	 */
	@Override
	public void saveChanges() {
		Iban item = null;
		boolean result = false;
		DataContext.getCurrent().open();
		result = DataContext.getCurrent().update(
				IbanRepository.getCurrent().getTableName(), this);

		if (result)
			item = this;
		DataContext.getCurrent().shut();
		if (hasChanged() && result) {
			clearChanged();
		}
		IbanRepository.getCurrent().itemChanged(item, true);
	}

	@Override
	public void saveChanges(boolean notifyEntityObservers,
			boolean notifyRepositoryObservers) {
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("number", _number);
		values.put("name", _name);
		values.put("iban", _IBAN);
		values.put("isremoved", _isRemoved);
		return values;
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { "_id", "number", "name", "iban", "isremoved" };
	}

	/**
	 * Builds the item through the setters, so fields that differ from their defaults mark it
	 * changed; setRemoved(false) changes nothing because the flag already starts as false.
	 */
	public static Iban New(String number, String iban, String name) {
		Iban item = new Iban();
		item.setNumber(number);
		item.setIBAN(iban);
		item.setName(name);
		item.setRemoved(false);
		return item;
	}

	public String getNumber() {
		return _number;
	}

	/**
	 * A null value is ignored, and an equal value does not mark the item changed.
	 */
	public void setNumber(String value) {
		if (value != null) {
			if (!_number.equals(value)) {
				_number = value;
				setChanged();
			}
		}
	}

	public String getName() {
		return _name;
	}

	public void setName(String value) {
		if (value != null) {
			if (!_name.equals(value)) {
				_name = value;
				setChanged();
			}
		}
	}

	public String getIBAN() {
		return _IBAN;
	}

	public void setIBAN(String value) {
		if (!_IBAN.equals(value)) {
			_IBAN = value;
			setChanged();
		}
	}

	public boolean isRemoved() {
		return _isRemoved;
	}

	public void setRemoved(boolean value) {
		if (_isRemoved != value) {
			_isRemoved = value;
			setChanged();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("depositNumber:");
		sb.append(_number);
		sb.append("\nIban");
		sb.append(_IBAN);
		sb.append("\n");
		return sb.toString();
	}

}
