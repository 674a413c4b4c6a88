/*
 * Maps one registry row to a key and its data. It is built either from a query cursor, with the id
 * read through Record, or from a key and data that await insert. toContentValues writes only the
 * two text columns, so the database assigns the id on insert.
 */
package app.registry;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;

final class RegistryEntry extends Record {

	final KeyValueRegistry owner;
	private String key = "";
	private String data = "";

	public RegistryEntry(final KeyValueRegistry owner, final Cursor cursor) {
		super(cursor);
		this.owner = owner;
		// Columns are found by name, so the cursor must include those listed in columns().
		key = cursor.getString(cursor.getColumnIndex(KEY_NAME_COLUMN));
		data = cursor.getString(cursor.getColumnIndex(KEY_DATA_COLUMN));
	}

	public RegistryEntry(final KeyValueRegistry owner, final String key, final String data) {
		this.owner = owner;
		this.key = key;
		this.data = data;
	}

	public RegistryEntry(KeyValueRegistry owner) {
		this.owner = owner;
	}

	public final ContentValues toContentValues() {
		ContentValues args = new ContentValues();

		args.put(KEY_NAME_COLUMN, key);
		args.put(KEY_DATA_COLUMN, data);

		return args;
	}

	public static String[] columns() {
		return new String[] {
				Record.RECORD_ID_COLUMN,
				KEY_NAME_COLUMN,
				KEY_DATA_COLUMN
		};
	}

	// Writes the current key/data back to the registry row.
	public final void save() {
		DatabaseManager.getInstance().open2();
		// DatabaseManager.update matches by id, so an entry whose id is still -1 writes nothing.
		DatabaseManager.getInstance().update("registry", this);
		DatabaseManager.getInstance().close();
	}


	public static final String KEY_NAME_COLUMN = "keyname";
	public static final String KEY_DATA_COLUMN = "keydata";
	
	public final void persist(final boolean n, final boolean r) {
		
	}

	public final String getKey() {
		return key;
	}

	public final String getData() {
		return data;
	}

	public final void setData(final String data) {
		this.data = data;
	}
}
