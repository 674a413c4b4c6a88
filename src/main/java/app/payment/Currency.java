/*
 * Represents one currency row with a name, code, description and preferred flag, plus an active
 * flag kept only in memory. save writes the row and hands the result to CurrencyRepository, while
 * persist does nothing. The active flag starts true in both constructors and is absent from
 * toContentValues, so it is true again whenever currencies are reloaded from the database.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;

public final class Currency extends Record {
    private boolean active;
    private String code;
    private String description;
    private boolean preferred;
    private String name;

    public Currency() {
        name = "";
        code = "";
        active = true;
    }

    public Currency(Cursor cursor) {
        super(cursor);
        active = true;
        name = cursor.getString(cursor.getColumnIndex("name"));
        code = cursor.getString(cursor.getColumnIndex("code"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        preferred = cursor.getInt(cursor.getColumnIndex("ispreferred")) != 0;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This method is empty, so writes for currencies go through save instead.
     */
    @Override
    public void persist(boolean forceChange, boolean updateRepo) {
    }

    public String getCode() {
        return code;
    }

    public boolean isPreferred() {
        return preferred;
    }

    /**
     * Sets the change mark only on an actual flip, and save reads that mark to decide whether to
     * clear it.
     */
    public void setPreferred(boolean value) {
        if (preferred != value) {
            preferred = value;
            setChanged();
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A currency is bought and sold while the bank quotes it, that is while it stays in the rate
     * updates (see deactivate).
     */
    public boolean isTradable() {
        return active;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("code", code);
        values.put("description", description);
        values.put("ispreferred", preferred);
        return values;
    }

    /**
     * Writes the row and clears the change mark only on success. It then passes this currency to
     * the repository, or null when the update failed.
     */
    @Override
    public void save() {
        DatabaseManager.getInstance().open();
        boolean ok = DatabaseManager.getInstance().update(
            CurrencyRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (hasChanged() && ok) {
            clearChanged();
        }

        CurrencyRepository.getInstance().update(ok ? this : null);
    }

    @Override
    public String toString() {
        return code;
    }

    /**
     * Only clears the in-memory flag; it neither sets the change mark nor writes anything.
     */
    public void deactivate() {
        active = false;
    }
}
