/*
 * Base for a table row that observers can watch, identified by its _id column value. The id stays
 * -1 until it is read from a cursor or assigned by DatabaseManager.insert, and isPersisted, update
 * and delete rely on that.
 */
package app.registry.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Observable;

public abstract class Record extends Observable implements Persistable {

	private int id = -1;
	
	public final void setUserData(final Object userdata) {
		this.userData = userdata;
	}

	final void setId(final int id) {
		this.id = id;
	}

	private Object userData;

	public Record() {
		super();
	}

	protected Record(final Cursor cursor) {
		super();
		this.id = cursor.getInt(cursor.getColumnIndex(RECORD_ID_COLUMN));
	}

	public abstract ContentValues toContentValues();

	public final static String RECORD_ID_COLUMN = "_id";

	public abstract void persist(final boolean notifyObservers, final boolean isInternal);
	
	public void save() {
		persist(false, false);
	}

	public final int getId() {
		return this.id;
	}

	public final boolean isPersisted() {
		return (this.id != -1) ? true : false;
	}

	/**
	 * Requires the same class name and the same id, so two unsaved records of one class are equal.
	 */
	public boolean equals(final Object obj) {
		return
			((obj instanceof Record) &&
			 (this.getClass().getName().equals(obj.getClass().getName())) &&
			 (this.id == ((Record)obj).id));
	}

	public final Object getUserData() {
		return userData;
	}

	/**
	 * Public so that callers can mark a change before notifyObservers.
	 */
	public void setChanged() {
		super.setChanged();
	}

}
