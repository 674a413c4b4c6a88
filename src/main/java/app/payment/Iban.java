/*
 * One stored IBAN entry, linking a deposit number and a name to an IBAN, with a removed flag for
 * soft deletion. A record is read from a cursor row of the ibans table or built with create for a
 * new entry. save updates the row and hands the outcome to IbanRepository. Values are marked
 * changed only when they really differ.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;

public final class Iban extends Record {
	private String number = (String) Defaults.defaultFor(String.class);
	private String name = (String) Defaults.defaultFor(String.class);
	private String iban = (String) Defaults.defaultFor(String.class);
	private boolean removed;

	public Iban() {
		super();
	}

	public Iban(Cursor cursor) {
		super(cursor);
		this.number = cursor.getString(cursor.getColumnIndex("number"));
		this.name = cursor.getString(cursor.getColumnIndex("name"));
		this.iban = cursor.getString(cursor.getColumnIndex("iban"));
		this.removed = cursor.getInt(cursor.getColumnIndex("isremoved")) != 0;
	}

	public static Iban create(String depositNumber, String iban, String ibanName) {
		final Iban info = new Iban();
		// A null deposit number or name keeps the default value, while the IBAN is assigned
		// whenever it differs.
		if ((depositNumber != null) && (!info.number.equals(depositNumber))) {
			info.number = depositNumber;
			info.setChanged();
		}
		if (!info.iban.equals(iban)) {
			info.iban = iban;
			info.setChanged();
		}
		if ((ibanName != null) && (!info.name.equals(ibanName))) {
			info.name = ibanName;
			info.setChanged();
		}
		info.setRemoved(false);
		return info;
	}

	@Override
	public final void save() {
		boolean updated = true;
		DatabaseManager.getInstance().open2();
		if (!DatabaseManager.getInstance().update(IbanRepository.getInstance().getTableName(), this)) {
			updated = false;
		}
		DatabaseManager.getInstance().close();
		// The changed mark is cleared only after a successful update; a failed update leaves it
		// set and passes null to the repository.
		if ((this.hasChanged()) && (updated)) {
			this.clearChanged();
		}
		IbanRepository.getInstance().update(!updated ? null : this);
	}

	public final void setRemoved(boolean removed) {
		if (this.removed != removed) {
			this.removed = removed;
			this.setChanged();
		}
	}

	@Override
	public final void persist(boolean flag, boolean flag1) {
	}

	public final String getNumber() {
		return this.number;
	}

	public final String getName5() {
		return this.name;
	}

	@Override
	public final ContentValues toContentValues() {
		final ContentValues localContentValues = new ContentValues();
		localContentValues.put("number", this.number);
		localContentValues.put("name", this.name);
		localContentValues.put("iban", this.iban);
		// The boolean goes into an integer column, which the cursor constructor reads back as true
		// when it is nonzero.
		localContentValues.put("isremoved", this.removed);
		return localContentValues;
	}

	public final String getIban() {
		return this.iban;
	}

	public final boolean isRemoved() {
		return this.removed;
	}

	public final String toString() {
		return "depositNumber:" + this.number + "\nIban" + this.iban + "\n";
	}
}
