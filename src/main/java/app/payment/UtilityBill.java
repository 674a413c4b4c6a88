/*
 * Stores a utility bill type as a record with a name and a code, read from a Cursor row or built
 * from a code alone. Setters ignore null and unchanged values and mark the record changed
 * otherwise. persist writes the row and can report the result to UtilityBillRepository.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;

public final class UtilityBill
extends Record {
    private String code = "";
    private String name = "";

    public UtilityBill() {
    }

    /**
     * Sets code directly, so the new record is not marked changed.
     */
    public UtilityBill(String code) {
        this.code = code;
    }

    public UtilityBill(Cursor cursor) {
        super(cursor);
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.code = cursor.getString(cursor.getColumnIndex("code"));
    }

    public final void setName(String name) {
        if (name != null && !this.name.equals(name)) {
            this.name = name;
            this.setChanged();
        }
    }

    @Override
    public final void persist(boolean keepChanged, boolean notifyRepository) {
        UtilityBill utilityBill = this;
        DatabaseManager.getInstance().open2();
        boolean updated = DatabaseManager.getInstance().update(UtilityBillRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (this.hasChanged() && updated && !keepChanged) {
            this.clearChanged();
        }
        if (notifyRepository) {
            utilityBill = updated ? utilityBill : null;
            UtilityBillRepository.getInstance().update(utilityBill);
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void setCode(String code) {
        if (code != null && !this.code.equals(code)) {
            this.code = code;
            this.setChanged();
        }
    }

    public final String getCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", this.name);
        contentValues.put("code", this.code);
        return contentValues;
    }
}
