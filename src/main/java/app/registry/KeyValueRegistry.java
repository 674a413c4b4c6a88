/*
 * Keeps the registry table's key/value rows in an in-memory list, loaded once when getInstance
 * first creates the singleton. Reads come from the list only, while put and clear write to the
 * database first and then change the list to match. DatabaseManager.init must have succeeded
 * before first use, since every database step goes through its instance.
 */
package app.registry;

import android.database.Cursor;

import app.registry.database.DatabaseManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;

public final class KeyValueRegistry {

	protected ArrayList entries = new ArrayList();

	private static KeyValueRegistry instance = null;

	private static final Logger log = LoggerFactory.getLogger(KeyValueRegistry.class);

	
	// Loads all stored key/value pairs from the registry table into memory.
	private KeyValueRegistry() {
		DatabaseManager.getInstance().open2();
		
		// Used only to obtain the column list for the query.
		RegistryEntry temp = new RegistryEntry(this);
		Cursor cursor = 
			DatabaseManager.getInstance().query(
			"registry", temp.columns());

		if (cursor != null){
			while (cursor.moveToNext()) {
				RegistryEntry entry = new RegistryEntry(this, cursor);
				entries.add(entry);
			}
			
			cursor.close();
			cursor = null;
		}
		
		DatabaseManager.getInstance().close();
		
	}

	public static KeyValueRegistry getInstance() {
		if (instance == null) {
			instance = new KeyValueRegistry();
		}
		return instance;
	}

	public final String get(String key) {
		for (Iterator i = entries.iterator(); i.hasNext();) {
			RegistryEntry entry = (RegistryEntry) i.next();
			// Linear scan where the first entry with an equal key wins; a missing key gives null.
			if (entry.getKey().equals(key)) {
				return entry.getData();
			}
		}
		
		return null;
	}

	public final void put(String key, String data) {
		for (Iterator i = entries.iterator(); i.hasNext();) {
			RegistryEntry entry = (RegistryEntry) i.next();
			if (entry.getKey().equals(key)) {
				entry.setData(data);
				// save updates the row by the id the entry was loaded or inserted with.
				entry.save();
				return;
			}
		}

		RegistryEntry entry = new RegistryEntry(this, key, data);
		
		DatabaseManager.getInstance().open2();
		boolean rv = DatabaseManager.getInstance().insert("registry", entry);
		// The entry joins the list only after the row was inserted, so a failed insert leaves both
		// unchanged.
		if (rv) {
			entries.add(entry);
		}
		DatabaseManager.getInstance().close();
		
	}

	public final void clear() {
		DatabaseManager.getInstance().open2();
		
		boolean rv = 
			DatabaseManager.getInstance().clearTable("registry");

		if (rv) {
			entries.clear();
		}
		
		DatabaseManager.getInstance().close();
		
		
	}
}
