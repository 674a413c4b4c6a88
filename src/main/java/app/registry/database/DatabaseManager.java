/*
 * Owns the single SQLite connection used by every table in this package. init prepares the
 * database file, copying a bundled asset when none can be opened, and only then creates the
 * instance, so getInstance returns null until an init succeeds. open2 and close keep a count so
 * that nested callers share one connection. Each data method works only while open, returns false
 * or null otherwise and swallows exceptions, so callers bracket each operation with open2 and
 * close.
 */
package app.registry.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

public final class DatabaseManager {
	
	private boolean open = false;
	/**
	 * Number of open2 calls not yet matched by close; the connection closes when this drops to 0.
	 */
	private int openCount = 0;
	private final ReentrantLock lock = new ReentrantLock();
	private SQLiteDatabase database;

	/**
	 * Joined directly onto the file name, so it needs a trailing separator.
	 */
	private static String dbDirectory;
	private static final Logger log = LoggerFactory.getLogger(DatabaseManager.class);
	private static DatabaseManager instance;
	private android.content.Context context;

	private DatabaseManager(Context ctx) {
		super();
		this.context = ctx;
	}

	public final synchronized boolean delete(String table, Record item) {
		boolean rv = false;
		
		if (this.open) {

			try {
				// only rows that were persisted have an id
				if (item.getId() != -1) {
					final String where = Record.RECORD_ID_COLUMN + "=" + String.valueOf(item.getId());
					int affected = database.delete(table, where, null);
					// True only when a row was removed; an unsaved record (id -1) returns false
					// without touching the table.
					rv = (affected != 0);
				}
			} catch (Throwable e) {
			}
		}

		return rv;
	}

	public final synchronized boolean update(String table, Record item) {
		boolean rv = false;

		if (this.open) {
			try {
				// only rows that were persisted have an id
				if (item.getId() != -1) {
					final String where = Record.RECORD_ID_COLUMN + "=" + String.valueOf(item.getId());
					int affected = database.update(table, item.toContentValues(), where, null);
					// False when no row has this id, as well as when closed or on error.
					rv = affected != 0 ? true : false;
				}
			} catch (Throwable e) {
			}
		}

		return rv;
	}

	public final synchronized boolean insert(String table, Record item) {
		boolean rv = false;
		
		if (this.open) {

			try {
				// SQLiteDatabase.insert returns -1 on failure; on success the new row id goes into
				// the record so later update and delete can find its row.
				int id = (int) database.insert(table, null, item.toContentValues());
				if (id != -1) {
					item.setId(id);
				}
				rv = (id != -1) ? true : false;
			} catch (Throwable e)
			{
			}

		}

		return rv;
	}

	/**
	 * Does nothing when already closed; the connection ends with the close matching the first open.
	 */
	public final synchronized void close() {
		if (open && --openCount == 0) {
			database.close();
			open = false;
		}
	}

	public final synchronized boolean clearTable(String table) {
		boolean rv = false;

		if (this.open) {

			try {
				// Removes every row but keeps the table; true means the statement ran, even on an
				// empty table.
				database.execSQL("DELETE FROM [" + table + "];");
				rv = true;
			} catch (Throwable e) {
			}

		}

		return rv;
	}

	/**
	 * Opens only when closed, so nested open2 calls share one connection, which stays open until
	 * each of them has been closed.
	 */
	public final synchronized void open2() {
		if (!this.open) {
			database = SQLiteDatabase.openDatabase(
				dbDirectory + "gartavex.db", null, SQLiteDatabase.OPEN_READWRITE);
			open = true;
		}
		// Example: open2, open2, close leaves the count at 1 and the connection open; the next
		// close drops it to 0 and closes.
		openCount++;
	}

	public final void open() {
		open2();
	}

	public final synchronized Cursor query(final String table, final String[] columns) {
		Cursor ret = null;

		if (!this.open) {
			return ret;
		}

		try {
			// Distinct rows with no filter or ordering; the caller must close the returned cursor.
			ret = database.query(true, table, columns, null, null, null, null, null, null);
		}
		catch (Throwable e) {
			ret = null;
		}

		return ret;
	}

	public static DatabaseManager getInstance()	{
		return instance;
	}

	private static boolean databaseExists() {
		SQLiteDatabase temp = null;
		try {
			temp = android.database.sqlite.SQLiteDatabase.openDatabase(dbDirectory + "gartavex.db", null, SQLiteDatabase.OPEN_READONLY);
			if (temp == null) {
				return true;
			}
		} catch (Throwable t) {
			return false;
		}
		temp.close();
		return true;
	}
	
	// Copies the bundled database asset into the database directory.
	private static boolean copyAssetDatabase(final android.content.Context ctx) {
		boolean rv = false;

		InputStream istream = null;
		OutputStream ostream = null;
		try {
			istream = ctx.getAssets().open("gartavex.db");
			ostream = new FileOutputStream(dbDirectory + "gartavex.db");

			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = istream.read(buffer)) > 0) {
				ostream.write(buffer, 0, count);
			}

			ostream.flush();
			// Closing and nulling here lets finally skip streams already closed; after a failure,
			// finally closes whatever remains and rv stays false.
			ostream.close();
			ostream = null;

			istream.close();
			istream = null;

			rv = true;
		} catch (Throwable t) {
		} finally {
			if (ostream != null) {
				try {
					ostream.close();
				} catch (Throwable t) {
				}
			}
			if (istream != null) {
				try {
					istream.close();
				} catch (Throwable t) {
				}
			}
		}
		
		return rv;
	}
	
	public static synchronized boolean init(final android.content.Context ctx, final String folder, final boolean reset) {
		boolean rv = false;
		dbDirectory = folder;

		try {
			SQLiteOpenHelper helper;

			helper = new DatabaseHelper(ctx, "gartavex.db");

			// A reset deletes the file so the asset is copied afresh; a failed delete makes init
			// return false.
			if (reset) {
				File file = new File(dbDirectory + "gartavex.db");
				if (file.exists()) {
					boolean deleted = file.delete();
					if (!deleted) {
						throw new Exception("unable to delete database");
					}
				}
			}

			if (!databaseExists()) {
				helper.getReadableDatabase();
				// If the copy fails, init returns false before creating the instance.
				rv = copyAssetDatabase(ctx);
				helper.close();
				if (!rv) {
					return rv;
				}
			}

			instance = new DatabaseManager(ctx);

			rv = true;
		}
		catch (Throwable e) {
		}
		
		return rv;
	}

	public final Context getContext() {
		return this.context;
	}
}
