/*
 * Keeps an in-memory list of entities that mirrors one table, named by the subclass, and notifies
 * Observable listeners after each change. add and remove write through DataContext first and touch
 * the list only when the database call succeeds. Observers then get a success event carrying the
 * item or a failure event carrying an exception. The time of the last refresh is stored in
 * Registry under the table name plus ".updatedat". Subclasses must fill _List before any lookup,
 * because this class never creates it.
 */
package net.gartavex.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;

import app.registry.database.ChangeType;
import net.gartavex.Registry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Repository<T extends Entity> extends Observable implements Iterable<T> {
	private static final Logger logger = LoggerFactory.getLogger(Repository.class);
	
	protected ArrayList<T> _List;
	
	public T get(final int id) {
		for(T entity:_List) {
			if (entity.getId() == id) {
				return entity;
			}
		}
		return null;
	}
	
	/**
	 * Matches against each entity's toString, so the lookup depends on how the subclass renders
	 * itself.
	 */
	public T get(final String sign) {
		for(T entity:_List) {
			if (entity.toString().equals(sign)) {
				return entity;
			}
		}
		return null;
	}
	
	public int count() {		
		return _List.size();		
	}
				
	public T add(T item) {
		return add(item, true);		
	}
	
	public T add(T item, boolean saveChanges) {
		return add(item, saveChanges, true);
	}
	
	/**
	 * With saveChanges false nothing is stored and the list is unchanged, yet observers still
	 * receive an insert event for the item; a failed insert returns null.
	 */
	public T add(T item, boolean saveChanges, boolean notifyChange) {
		if (saveChanges) {
			DataContext.getCurrent().open();
			if (DataContext.getCurrent().insert(getTableName(), item)) {
				_List.add(item);
			} else {
				logger.error("failed adding item: '{}'", item);
                item = null;
			}
			DataContext.getCurrent().shut();
		}
		
		// setChanged must come before notifyObservers, otherwise java.util.Observable sends
		// nothing.
		if (notifyChange) {
			setChanged();				
			if (item != null) {
				ChangeNotifyAvecSuccess<T> e = new ChangeNotifyAvecSuccess<>(ChangeType.ChangeOnInsert);
				e.getChangedItems().add(item);
				notifyObservers(e);
			} else {
				notifyObservers(new ChangeNotifyAvecFailure(new Exception("insert item failed")));
			}
		}
		
		return item;
	}
	
	public boolean remove(T item) {
		return remove(item, true);
	}
	
	public boolean remove(T item, boolean saveChanges) {
		return remove(item, saveChanges, true);		
	}
	
	/**
	 * With saveChanges false the list is untouched and removeSuccess stays false, so observers
	 * receive a failure event.
	 */
	public boolean remove(T item, boolean saveChanges, boolean notifyChange) {
		boolean removeSuccess = false;
		if (saveChanges) {
			DataContext.getCurrent().open();
			if (DataContext.getCurrent().delete(getTableName(), item)) {
				// Relies on Entity.equals, so the first listed entity with the same class and id
				// is removed.
				_List.remove(item);
				removeSuccess = true;
				logger.debug("'{}' is removed from table '{}'", item, getTableName());
			} else {
				logger.error("failed removing '{}' from table '{}'", item, getTableName());
				removeSuccess = false;
			}
			DataContext.getCurrent().shut();
		}
		if (notifyChange) {
			setChanged();
			if (removeSuccess) {
				ChangeNotifyAvecSuccess<T> e = new ChangeNotifyAvecSuccess<>(ChangeType.ChangeOnDelete);
				e.getChangedItems().add(item);
				notifyObservers(e);
			} else {
				notifyObservers(new ChangeNotifyAvecFailure(new Exception("delete item failed")));
			}
		}
		return removeSuccess;
	}
	
	/**
	 * Empties both the table and the list; if the delete fails, the list is kept.
	 */
	public void clear() {				
		DataContext.getCurrent().open();
		if (DataContext.getCurrent().delete(getTableName())) {
			_List.clear();			
		} else {
			logger.error("failure");
		}
		DataContext.getCurrent().shut();
	}
	
	public void saveChanges() {
	}
	
	public void itemChanged(T item) {
		itemChanged(item, true);
	}
	
	/**
	 * Only notifies observers; the item is not written to the database.
	 */
	public void itemChanged(T item, boolean notifyChange) {
		if (notifyChange) {
			setChanged();			
			if (item != null) {
				ChangeNotifyAvecSuccess<T> e = new ChangeNotifyAvecSuccess<>(ChangeType.ChangeOnUpdate);
				e.getChangedItems().add(item);
				notifyObservers(e);
			} else {
				notifyObservers(new ChangeNotifyAvecFailure(new Exception("update item failed")));
			}
		}
	}
	
	public abstract String getTableName();
	
	/**
	 * Returns the backing list itself, so callers' changes affect the repository.
	 */
	public ArrayList<T> toArray() {
		return _List;
	}
	
	@Override
	public Iterator<T> iterator() {
		return _List.iterator();
	}
	
	public T leadItem() {
		return _List.isEmpty() ? null : _List.get(0);
	}
	
	public T lastItem() {
		return _List.isEmpty() ? null : _List.get(_List.size() - 1);
	}
	
	/**
	 * The value is milliseconds since the epoch: for table "t" the key "t.updatedat" holding
	 * "1000" gives a Date one second after the epoch.
	 */
	public Date getUpdatedAt() {
		final String data = Registry.getCurrent().getValue(getTableName() + ".updatedat");
		return data != null ? new Date(Long.parseLong(data)) : null;
	}
	
	public void setUpdated() {
		Registry.getCurrent().setValue(getTableName() + ".updatedat", String.valueOf(Calendar.getInstance().getTime().getTime()));
	}
	
	/**
	 * After this the list is null, so lookups, count and add throw until a subclass assigns _List
	 * again.
	 */
	public void clean() {
		_List.clear(); _List = null;
	}
}
