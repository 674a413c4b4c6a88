package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

/*
 * this class handles all available currencies in mobilebanking service
 */

public final class Currency extends Entity {

    private String _name = "";
    private String _code = "";
    private boolean _isSupported = true;
    private String _description;
    private boolean _isPreferred;

    /**
     * Initializes a new instance of the <see cref="Currency"/> class.
     */
    public Currency() {
    }

    public Currency(Cursor reader) {
        super(reader);
        // _isSupported is not read from the row, so loaded currencies keep the default true.
        _name = reader.getString(reader.getColumnIndex("name"));
        _code = reader.getString(reader.getColumnIndex("code"));
        _description = reader.getString(reader.getColumnIndex("description"));
        // ispreferred is stored as an integer, and any nonzero value reads as true.
        _isPreferred = reader.getInt(reader.getColumnIndex("ispreferred")) != 0 ? true : false;

    }

    /**
     * Gets the name.
     *
     * @return name of currency
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the name.
     *
     * @param value name of currency
     */
    public void setName(String value) {
        // The currency is marked changed only when the value really differs. The same holds for
        // the other setters that call setChanged.
        if (!_name.equals(value)) {
            this._name = value;
            setChanged();
        }
    }

    /**
     * Gets the code.
     *
     * @return code of currency
     */
    public String getCode() {
        return _code;
    }

    /**
     * Sets the code.
     *
     * @param value code of currency
     */
    public void setCode(String value) {
        if (!_code.equals(value)) {
            this._code = value;
            setChanged();
        }

    }

    /**
     * Gets the description.
     *
     * @return short description of currency
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Sets the description.
     *
     * @param value short description of currency
     */
    public void setDescription(String value) {
        if (_description == null ? value != null : !_description.equals(value)) {
            this._description = value;
            setChanged();
        }

    }

    /**
     * <c>true</c> if currency is included in user preferred currencies; otherwise <c>false</c>.
     */
    public boolean isPreferred() {
        return _isPreferred;
    }

    public void setPreferred(boolean value) {
        if (_isPreferred != value) {
            this._isPreferred = value;
            setChanged();
        }

    }

    /**
     * <c>true</c> if currency is supported; otherwise <c>false</c>.
     */
    public boolean isSupported() {
        return _isSupported;
    }

    public void setSupported(boolean value) {
        // Unlike the other setters, this one does not mark the entity changed. The value is also
        // never written by getContentValues.
        this._isSupported = value;
    }

    /**
     * Saves changes in the object to stable storage.
     */
    @Override
    public void saveChanges() {
        DataContext.getCurrent().open();
        boolean isSuccess = DataContext.getCurrent().update(CurrencyRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // The change flag survives a failed update. The repository is told either way, receiving
        // null on failure.
        if (hasChanged() && isSuccess)
            clearChanged();
        CurrencyRepository.getCurrent().itemChanged(isSuccess ? this : null, true);
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
    }

    @Override
    public String toString() {
        return this._code;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", this._name);
        values.put("code", this._code);
        values.put("description", this._description);
        // ContentValues keeps a Boolean, which SQLite stores as 1 or 0, matching the getInt read
        // in the cursor constructor.
        values.put("ispreferred", this._isPreferred);
        return values;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"_id", "name", "code", "description", "ispreferred",};
    }

}
