/*
 * A stored utility bill entry with a name and a code. It can be built from a database cursor and
 * is written back through DataContext into the table UtilityBillRepository names.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public final class UtilityBill extends Entity {
    private String _Name = "";
    private String _Code = "";

    public UtilityBill() {
    }

    public UtilityBill(Cursor reader) {
        super(reader);

        _Name = reader.getString(reader.getColumnIndex("name"));
        _Code = reader.getString(reader.getColumnIndex("code"));
    }

    public UtilityBill(final String code) {
        _Code = code;
    }

    public String getName() {
        return _Name;
    }

    /**
     * Null and unchanged values are ignored, so only a real change marks the entity as changed.
     */
    public void setName(String value) {
        if (null != value)
            if (!_Name.equals(value)) {
                _Name = value;
                setChanged();
            }
    }

    public String getCode() {
        return _Code;
    }

    public void setCode(String value) {
        if (null != value)
            if (!_Code.equals(value)) {
                _Code = value;
                setChanged();
            }
    }

    /**
     * Opens the shared data context, updates this row, then shuts the context. After a successful
     * update with pending changes, the changed mark is cleared unless notifyEntityObservers is
     * true. The repository receives this entity on success and null on failure.
     */
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        boolean result;

        DataContext.getCurrent().open();
        result = DataContext.getCurrent().update(UtilityBillRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();

        if (this.hasChanged() && result)
            if (!notifyEntityObservers)
                this.clearChanged();

        if (notifyRepositoryObservers)
            UtilityBillRepository.getCurrent().itemChanged(result ? this : null, true);
    }

    /**
     * Returns the name, which is empty for a bill built from a code alone.
     */
    public String toString() {
        return _Name;
    }

    /**
     * Holds name and code only; _id, listed in getColumnNames, is not written here.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("name", _Name);
        contentValues.put("code", _Code);

        return contentValues;
    }

    public String[] getColumnNames() {
        String[] columns = {"_id", "name", "code"};

        return columns;
    }
}
