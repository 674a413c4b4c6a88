/*
 * Caches string settings from the "registry" table of the LOGIN database and writes each change
 * straight back. A lazily built singleton loads every row once. After that, getValue reads only
 * that cache. setValue updates a cached key's row by its _id, or inserts a new row and caches it
 * only if the insert succeeded. Each database access opens and shuts the shared DataContext around
 * itself, so DataContext.init must have run first. clean and cleanCurrent drop the singleton, so
 * the next getCurrent reloads the table.
 */
package net.gartavex;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Registry {

	/**
	 * Null until the first getCurrent, and reset to null by clean or cleanCurrent.
	 */
	private static Registry _Current;
	
	public static final String RegKeyServerUrl = "serverurl"; 
	public static final String RegKeyConnectionType = "connectiontype"; 
	public static final String RegKeyEmail = "email"; 
	public static final String RegKeyUsername = "username"; 
	public static final String RegKeyPhoneNumber = "phonenumber"; 
	public static final String RegKeyIsUsernameCached = "isusernamecached"; 
	public static final String RegKeyForceChangeUsername = "forcechangeusername";
	public static final String RegKeyForceChangePassword = "forcechangepassword";
	public static final String RegKeyAutoExchange = "autoexchange";
	public static final String RegKeyLastUsedCardId = "lastusedcardid";
	public static final String RegKeyLastUsedDepositId = "lastuseddepositid";
	public static final String RegKeyTopupLastPhoneNumber = "topuplastphonenumber";
	public static final String RegKeyTopupListLastRefresh = "topuplistlastrefresh";
	public static final String RegKeyIsFirstTime = "isFirstTime";
	public static final String RegKeyIsFirstTimeForCardLogin = "isFirstTimeForCardLogin";
	public static final String RegKeyIsAlphanumericPhraseReversed = "isalphanumericphrasereversed";
	public static final String RegKeyAlwaysApplyGravityInRightToLeft = "alwaysapplygravityinrighttoleft";
	public static final String RegKeyApplyPersianReshape = "applypersianreshape";
	public static final String RegKeyApplicationLanguage = "applicationlanguage";
	public static final String RegKeyBranchMapDataBaseVersion = "branchMapDataBaseVersion";
	public static final String RegKeyAtmMapDataBaseVersion = "atmMapDataBaseVersion";
    public static final String RegKeyDontShowAgainDialogs = "dontShowAgainDialogs";
    public static final String RegKeyMobileContactsHash = "mobileContactsHash";
	
	/**
	 * Non-static inner class, so it can only be built through a Registry instance; each row has
	 * _id, keyname and keydata columns.
	 */
	private class RegistryKey extends Entity {
		private String _KeyName;
		private String _KeyData;
		
		/**
		 * Used to reach getColumnNames before any row is read; the id stays -1 through Entity's
		 * default constructor.
		 */
		public RegistryKey() {
			_KeyName = "";
			_KeyData = "";
		}
		
		public RegistryKey(String keyName, String keyData) {
			_KeyName = keyName;
			_KeyData = keyData;
		}
		
		/**
		 * Entity's cursor constructor reads _id first, so saveChanges can later address this exact
		 * row.
		 */
		public RegistryKey(Cursor reader) {
			super(reader);
			
			_KeyName = reader.getString(reader.getColumnIndex("keyname"));
			_KeyData = reader.getString(reader.getColumnIndex("keydata"));				
		}

		@Override
		public void saveChanges() {
			// update matches on _id, so it finds a row only for keys that were loaded from the
			// table or inserted successfully.
			DataContext.getCurrent().open(DataContext.DBType.LOGIN);
			DataContext.getCurrent().update("registry", this);
			DataContext.getCurrent().shut();
		}

		/**
		 * Empty body, so calls through this overload persist nothing.
		 */
		@Override
		public void saveChanges(boolean notifyEntityObservers,
				boolean notifyRepositoryObservers) {
		}
		
		
		public String getKeyName() {
			return _KeyName;
		}
		
		public String getKeyData() {
			return _KeyData;
		}
		
		public void setKeyData(String value) {
			_KeyData = value;
		}
		
		@Override
		public ContentValues getContentValues() {
			final ContentValues values = new ContentValues();
			values.put("keyname", _KeyName);
			values.put("keydata", _KeyData);
			
			return values;
		}

		@Override
		public String[] getColumnNames() {
			final String[] columns = new String [] { "_id", "keyname", "keydata" };
			return columns;
		}
	}

	private static final Logger logger = LoggerFactory.getLogger(Registry.class);

	protected ArrayList<RegistryKey> _List;
	
	private Registry() {		
		_List = new ArrayList<>();
		
		DataContext.getCurrent().open(DataContext.DBType.LOGIN);
		// A distinct select with no filter, so the whole table is loaded into _List at once.
		final Cursor reader = DataContext.getCurrent().select(true, "registry", new RegistryKey().getColumnNames());
		// select returns null when the database is not open or the query throws; the registry then
		// starts empty.
		if (reader != null) {
			while (reader.moveToNext()) {
				_List.add(new RegistryKey(reader));
			}
			reader.close();
		}
		DataContext.getCurrent().shut();
	}

	/**
	 * Builds the singleton on the first call, which reads the table; later calls reuse it until it
	 * is cleared.
	 */
	public static Registry getCurrent() {
		if (_Current == null) {
			_Current = new Registry();
		}
		return _Current;
	}
	
	/**
	 * Reads only the cache, never the database; an unknown key yields null, which
	 * Repository.getUpdatedAt treats as never updated.
	 */
	public String getValue(final String keyName) {
		for(RegistryKey key:_List) {
			if (key.getKeyName().equals(keyName)) {
				return key.getKeyData();
			}
		}
		return null;
	}
	
	/**
	 * Example: setValue("email","a") for a new key inserts a row and caches it; a second
	 * setValue("email","b") finds the cached key, changes it and updates the row by _id.
	 */
	public void setValue(final String keyName, final String keyData) {
		for(RegistryKey key:_List) {
			if (key.getKeyName().equals(keyName)) {
				key.setKeyData(keyData);
				key.saveChanges();
				return;
			}
		}
		final RegistryKey item = new RegistryKey(keyName, keyData);
		DataContext.getCurrent().open(DataContext.DBType.LOGIN);
		// On insert failure the key is logged and not cached, so getValue keeps returning null for
		// it.
		if (DataContext.getCurrent().insert("registry", item)) {
			_List.add(item);
		} else {
			logger.error("failed setting value: '{}'", item);
		}
		DataContext.getCurrent().shut();
	}
	
	/**
	 * Deletes every key except the server URL, which is read before the delete and written back
	 * afterwards when it was set. setValue shuts the database itself, so the final shut here finds
	 * it already closed.
	 */
	public void clear() {
		DataContext.getCurrent().open(DataContext.DBType.LOGIN);
		//save ServerUrl.
		final String URL = getValue(RegKeyServerUrl);
		if (DataContext.getCurrent().delete("registry")) {
			_List.clear();
		} else {
			logger.error("failure");
		}
		// Runs after _List was cleared, so setValue takes the insert path and the URL gets a new
		// _id.
		if (URL != null) setValue(RegKeyServerUrl, URL);
		DataContext.getCurrent().shut();
	}
	
	/*
	 * clears the resources; and re-init it on next request.
	 */
	public void clean() {
		// Only the static reference is cleared; this instance keeps its cached list, while
		// getCurrent will build and load a fresh one.
		_Current = null;
	}
	
	public static synchronized void cleanCurrent() {
		_Current = null;
	}
}
