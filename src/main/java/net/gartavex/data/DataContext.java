/*
 * Manages two SQLite files under one path, a login database and a card database, through a single
 * shared connection. init must succeed before getCurrent returns anything. It deletes or recreates
 * the files according to their stored version and the renew flag, then builds the singleton.
 * Callers bracket each operation with open and shut. Opens are counted, so nested calls share
 * whichever file the first open chose, and the file closes when the count returns to zero. The
 * query methods are synchronized on the instance and return null or false instead of throwing when
 * the connection is closed or SQLite fails.
 */
package net.gartavex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.gartavex.exchange.Session;
import net.gartavex.helpers.SQLiteDatabaseHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataContext {	
	public static final String DatabaseName = "gartavex.db";
	public static final String CardDatabaseName = "card.db";
	public static final String CREATEFILE = "gartavex.sql";
	public static final String MAP_DATA = "map_datas.sql";
	public static final String SQL_DIR = "sql";
			
	private static DataContext _Current;
	/**
	 * _openCount counts open calls since the file was last closed; _isOpen says whether a file is
	 * currently open.
	 */
	private boolean _isOpen = false;
	private int _openCount;
	private Context _context;
    private SQLiteDatabase _database;	
	private final ReentrantLock _reentrantLock = new ReentrantLock();

	private static final Logger logger = LoggerFactory.getLogger(DataContext.class);
    /**
     * Joined directly to file names with no separator, so it needs a trailing path separator.
     */
    private static String _databasePath;
	
	public enum DBType {
		CARD,
		LOGIN
	}
	
	/**
	 * Returns false and leaves _Current unset if any step throws, though _databasePath has already
	 * been replaced.
	 */
	public static synchronized boolean init(Context context, final String databasePath, final boolean renew, final int databaseVersion) {
		boolean ok = false;
		_databasePath = databasePath;
		try {			
			// A missing or unreadable file reports version 0. Example: stored 3 and requested 4
			// deletes both files; stored 4 with renew true deletes only the login file.
			final boolean newDB = getDatabaseVersion(DatabaseName) < databaseVersion;
			if (newDB) {
				logger.info("The database will be upgraded.");
			}
			if (newDB) {
				DataContext.deleteDB(DatabaseName);
				DataContext.deleteDB(CardDatabaseName);
			} else if (renew) {
				DataContext.deleteDB(DatabaseName);
			}
			
			// Opening the helper writably creates the file; it is closed at once because later
			// access goes through openDatabase.
			if (!exists(DatabaseName)) {
				logger.info("create database");
				final SQLiteDatabaseHelper openHelper = new SQLiteDatabaseHelper(context, DatabaseName, null, databaseVersion);
				openHelper.getWritableDatabase().close();
			}
			if (!exists(CardDatabaseName)) {
				logger.info("create card database");
				final SQLiteDatabaseHelper openHelper = new SQLiteDatabaseHelper(context, CardDatabaseName, null, databaseVersion);
				openHelper.getWritableDatabase().close();
			}
			// Replaces any earlier instance, discarding its open count and connection reference.
			_Current = new DataContext(context);
			ok = true;
		} catch (Throwable t) {
			logger.error("database init failed:", t);
		}
		return ok;
	}

	/**
	 * Throws when the file exists but cannot be removed, which makes init return false.
	 */
	private static void deleteDB(String dbName) throws Exception {
		File file = new File(_databasePath + dbName);
		if (file.exists()) {
			if (!file.delete())
				throw new Exception("unable to delete database");
		}
	}
	
	/**
	 * A file counts as present when it opens read-only; any exception, such as a missing file,
	 * means absent.
	 */
	private static boolean exists(String dbName) {
		boolean ok = true;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(_databasePath + dbName, null, SQLiteDatabase.OPEN_READONLY);
			if (db == null)
				return ok;			
		} catch (Throwable e) {
			ok = false;			
		} finally {
			if (ok && db != null)
				db.close();
		}
		return ok;
	}	
	
	private static boolean copy(Context context) {
		boolean copied = false;
	    InputStream is = null;
	    OutputStream os;
	    try {
	        is = context.getAssets().open(DatabaseName);
		    os = new FileOutputStream(_databasePath + DatabaseName);
	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = is.read(buffer)) > 0)
	          os.write(buffer, 0, length);
	        os.flush();
	        os.close();
	        is.close();
	        copied = true;
	    } catch (Throwable t) {
	    	logger.error("copy failed:", t);
	    }	    	    
	    return copied;
	}
	
	/**
	 * Open failures are ignored and leave the version at 0.
	 */
	private static int getDatabaseVersion(String dbName) {
		int version = 0;
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(_databasePath + dbName, null, SQLiteDatabase.OPEN_READONLY);
			if (database != null) {
				version = database.getVersion();
			}		
		} catch (Exception e) {
			// do nothing.
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return version;
	}
	
	private DataContext(Context context) {
		_context = context;
	}
		
	/**
	 * Only the first open after a close picks the file; while a file is open, dbType is ignored
	 * and only the count grows. Example: open(CARD) then open(LOGIN) keeps the card file for both.
	 */
	public synchronized void open(final DBType dbType) {
		_openCount++;
		if (!_isOpen) {
            switch (dbType) {
	            case CARD:
                    _database = SQLiteDatabase.openDatabase(_databasePath + CardDatabaseName, null, SQLiteDatabase.OPEN_READWRITE);
                    break;
	            case LOGIN:
                default:
                    _database = SQLiteDatabase.openDatabase(_databasePath + DatabaseName, null, SQLiteDatabase.OPEN_READWRITE);
		            break;
            }
			_isOpen = true;
		}
	}
	
	/**
	 * With no session or a NoLogin session the card file is used, otherwise the login file; as
	 * with open(DBType), this choice applies only when nothing is open yet.
	 */
	public synchronized void open() {
		_openCount++;
		if (!_isOpen)
		{
            if (Session.getCurrent() == null) {
                _database = SQLiteDatabase.openDatabase(_databasePath + CardDatabaseName, null, SQLiteDatabase.OPEN_READWRITE);
            }
            else {
                switch (Session.getCurrent().getSessionType()) {
                    case NoLogin:
                        _database = SQLiteDatabase.openDatabase(_databasePath + CardDatabaseName, null, SQLiteDatabase.OPEN_READWRITE);
                        break;
                    default:
                        _database = SQLiteDatabase.openDatabase(_databasePath + DatabaseName, null, SQLiteDatabase.OPEN_READWRITE);
                        break;
                }
            }

			_isOpen = true;
		}
	}
	
	/**
	 * Calls nest: the database closes when the last caller that opened it shuts, so threads
	 * loading at the same time keep their connection.
	 */
	public synchronized void shut() {
		// Each shut while open decrements the count, and reaching zero closes the file; a shut
		// with nothing open is ignored, and the reset keeps the count from going negative.
		if (_isOpen && --_openCount <= 0) {
			_openCount = 0;
			_database.close();
			_isOpen = false;
		}
	}
	
	public synchronized Cursor select(boolean distinct, String tableName, String[] columns)	{
		Cursor cursor = null;
	
		// Returns null when closed or on a query error, so callers must check it; the caller owns
		// and closes the cursor.
		if (!_isOpen) {
			return cursor;
		}
		try {
			cursor = _database.query(distinct, tableName, columns,
					null, null, null, null, null, null);							
		} catch (Throwable t) {
			logger.error("select query failed: ", t);				
		} 
		return cursor;
	}
	
	public synchronized boolean insert(String tableName, Entity item) {
		boolean ok = false;
		if (!_isOpen) {
			return ok;
		}
		try {			
			// SQLiteDatabase.insert returns the new row id or -1; the id is written back to the
			// entity so later update and delete can target that row.
			final int id = (int) _database.insert(tableName, null, item.getContentValues());
			if (id != -1) {
				item.setId(id);
			}
			if (id != -1) {
				ok = true;
			}
		} catch (Throwable t) {
			logger.error("insert item to database failed: ", t);
		}
		return ok;
	}
	
	/**
	 * Runs the raw statements in one transaction; on the first failure the transaction ends
	 * without being marked successful, so none of the statements are kept.
	 */
	public synchronized boolean insertMultipleRows(List<String> items) {
		boolean ok;
		if (!_isOpen) {
			return false;
		}
		try {
			_database.beginTransaction();
			for (int i = 0; i < items.size(); i++) {
				_database.execSQL(items.get(i));	 
			}
			_database.setTransactionSuccessful();
	        _database.endTransaction();
	        ok = true;
		} catch (Throwable t) {
			logger.error("insert item to database failed: ", t);
            ok = false;
			if (_database.inTransaction()) _database.endTransaction();
		}		
		return ok;
	}

	public synchronized boolean update(String tableName, Entity item) {
		boolean ok = false;
		if (!_isOpen) {
			return ok;
		}
		try {
			// An entity that was never inserted has id -1 and cannot be matched, so false is
			// returned without touching the database.
			if (item.getId() == -1) {
				return ok;
			}
			final String whereClause = "_id=" + String.valueOf(item.getId());
			final String[] whereArgs = null;
			// Also false when no row has that _id, since zero rows were updated.
			if (_database.update(tableName, item.getContentValues(), whereClause, whereArgs)	!= 0) {
				ok = true;
			}
						
		} catch (Throwable t) {
			logger.error("update query failed: ", t);
		} 
		return ok;
	}

	public synchronized boolean delete(String tableName, Entity item) {
		boolean ok = false;
		if (!_isOpen) {
			logger.debug("data context is not open. cannot delete item.");
			return ok;
		}
		try {
			// Same id rule as update: an unsaved entity is refused before any SQL runs.
			if (item.getId() == -1) {
				logger.debug("item id is invalid. cannot delete item.");
				return ok;
			}
			final String whereClause = "_id=" + String.valueOf(item.getId());
			final String[] whereArgs = null;
			final int row_count = _database.delete(tableName, whereClause, whereArgs);
			logger.debug("'{}' rows affected.", row_count);
			if (row_count != 0) {
				ok = true;
			}
		} catch (Throwable t) {
			logger.error("delete item failed:", t);
		}
		return ok;
	}
	
	public synchronized boolean delete(String tableName) {
		boolean ok = false;
		if (!_isOpen) {
			logger.debug("data context is not open. cannot delete item.");
			return ok;
		}
		try {
			// Removes every row but keeps the table; the name is bracket-quoted inside the
			// statement.
			_database.execSQL("DELETE FROM [" + tableName + "];");			
			ok = true;
		} catch (Throwable t) {
			logger.error("delete database failed:", t);
		}
		return ok;
	}
	
	public Context getContext() {
		return _context;
	}
	
	/**
	 * Null until init succeeds.
	 */
	public static DataContext getCurrent() {
		return _Current;
	}
}
