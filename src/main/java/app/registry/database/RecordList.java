/*
 * Mirrors one table, named by getTableName, as an in-memory list of records and reports changes to
 * observers. insert and delete write through DatabaseManager and change the list only on success,
 * then send a ChangeEvent or an ExceptionEvent. update only notifies, and clear empties the table
 * and list without notifying. The records list is not created here, so it must be assigned before
 * any method that reads it.
 */
package app.registry.database;

import app.registry.KeyValueRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Observable;

abstract public class RecordList extends Observable implements Iterable {

	public ArrayList records;

	private static final Logger log = LoggerFactory.getLogger(RecordList.class);

	public abstract String getTableName();

	public final int size() {
		return records.size();
	}

	public final boolean delete(final Record item) {
		return delete(item, true);
	}

	public final boolean delete(final Record item, final boolean notifyObservers) {
		boolean rv = false;

		Record item2 = item;
		
		DatabaseManager.getInstance().open2();

		if (DatabaseManager.getInstance().delete(this.getTableName(), item2)) {
			// remove uses Record.equals, so it drops the first record with the same class and id.
			this.records.remove(item2);
			rv = true;
		}

		DatabaseManager.getInstance().close();

		if (notifyObservers) {
			// Observable delivers nothing unless the changed flag is set first.
			this.setChanged();

			if (rv) {
				ChangeEvent e = new ChangeEvent(ChangeType.ChangeOnDelete);
				e.getItems().add(item2);
				this.notifyObservers(e);
			}
			else {
				// Also sent for a record never saved, since DatabaseManager.delete refuses id -1.
				this.notifyObservers(new ExceptionEvent(new Exception("delete item failed")));
			}
		}

		return rv;
	}

	public final void clear() {

		DatabaseManager.getInstance().open2();

		// The list is emptied only when the table was cleared, which keeps the two in step.
		if (DatabaseManager.getInstance().clearTable(this.getTableName())) {
			this.records.clear();
		}

		DatabaseManager.getInstance().close();

	}

	// Notifies observers that the given item changed, or reports a failure when it is null.
	public final void update(final Record item) {
		// Writes nothing to the database, so the caller persists the item first.
		this.setChanged();

		if (item != null) {
			ChangeEvent e = new ChangeEvent(ChangeType.ChangeOnUpdate);
			e.getItems().add(item);
			this.notifyObservers(e);
		}
		else {
			this.notifyObservers(new ExceptionEvent(new Exception("update item failed")));
		}
	}

	public ArrayList getRecords() {
		return this.records;
	}

	public final Record insert(final Record item) {
		return insert(item, true);
	}

	public final Record insert(final Record item, final boolean notifyObservers) {
		Record rv = null;

		DatabaseManager.getInstance().open2();

		// On success DatabaseManager.insert has already set the item's id before the item is
		// appended.
		if (DatabaseManager.getInstance().insert(this.getTableName(), item)) {
			this.records.add(item);
			rv = item;
		}
		else {
			rv = null;
		}

		DatabaseManager.getInstance().close();

		if (notifyObservers) {
			this.setChanged();

			if (rv != null) {
				ChangeEvent e = new ChangeEvent(ChangeType.ChangeOnInsert);
				e.getItems().add(item);
				this.notifyObservers(e);
			}
			else {
				this.notifyObservers(new ExceptionEvent(new Exception("insert item failed")));
			}
		}

		return rv;
	}

	// Stores the current time as this table's last update timestamp in the registry.
	public final void markUpdated() {
		// Milliseconds since the epoch, stored under the table name plus ".updatedat". The put
		// opens and closes its own connection, nested inside any connection already open.
		long now = Calendar.getInstance().getTime().getTime();
		KeyValueRegistry.getInstance().put(getTableName() + ".updatedat", String.valueOf(now));
	}

	public Record findByName(String name) {
		for (Iterator i = records.iterator(); i.hasNext();) {
			Record record = (Record) i.next();
			// Matches on toString, so a subclass's toString decides the name; the first match
			// wins.
			if (record.toString().equals(name))	{
				return record;
			}
		}
		
		return null;
	}

	public final Record findById(int id) {
		for (Iterator i = records.iterator(); i.hasNext();)
		{
			Record record = (Record) i.next();
			// Passing -1 returns the first unsaved record, if there is one.
			if (record.getId() == id) {
				return record;
			}
		}

		return null;
	}

	public Iterator iterator() {
		return records.iterator();
	}

	public void setChanged() {
		super.setChanged();
	}
}
