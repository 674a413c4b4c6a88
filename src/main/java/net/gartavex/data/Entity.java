/*
 * Base for rows that can be stored: it carries an integer id, which is -1 until the row is stored,
 * plus an arbitrary tag, while subclasses supply the column values and names. Equality compares
 * class name and id, so two unsaved entities of one class are equal.
 */
package net.gartavex.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Observable;

public abstract class Entity extends Observable implements IEntity {
	private int _Id;
    private Object _tag;
	
	public Entity() {
		_Id = -1;
	}
	
	/**
	 * The cursor must be positioned on a row that has an _id column.
	 */
	protected Entity(Cursor reader) {
		setId(reader.getInt(reader.getColumnIndex("_id")));
	}
	
	public int getId() {
		return _Id;
	}
	
	/**
	 * Package-private, so code in this package sets ids, as DataContext.insert does once a row is
	 * created.
	 */
	void setId(int value) {
		_Id = value;
	}

	@Override
	public boolean isPersisted() {
		return getId() != -1;
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof Entity && getClass().getName().equals(o.getClass().getName()) && getId() == ((Entity) o).getId();		
	}
	
	/**
	 * Defaults to saving without notifying any observers.
	 */
	@Override
	public void saveChanges() {
		saveChanges(false, false);
	}

	public abstract ContentValues getContentValues();

	@Override
	public abstract void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers);

	public abstract String[] getColumnNames();

    @Override
    public Object getTag() {
        return _tag;
    }

    @Override
    public void setTag(Object tag) {
        _tag = tag;
    }
}
