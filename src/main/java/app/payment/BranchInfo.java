/*
 * Stores one bank branch as a database record with name, code, address, phone and fax. Rows come
 * from a Cursor or from a server BranchDto. save writes the row and reports the result to
 * BranchInfoRepository, while persist does nothing, so save is the only write path in this class.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.session.text.ArabicTextShaper;

import com.ixnolin.banking.dto.BranchDto;

public final class BranchInfo
extends Record {
    /**
     * Fields start empty so a blank instance returns "" rather than null. A null column read by
     * the Cursor constructor can still store null.
     */
    private String address = "";
    private String code = "";
    private String faxNumber = "";
    private String name = "";
    private String telNumber = "";

    public BranchInfo() {
    }

    public BranchInfo(Cursor cursor) {
        super(cursor);
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.address = cursor.getString(cursor.getColumnIndex("address"));
        this.telNumber = cursor.getString(cursor.getColumnIndex("telnumber"));
        this.faxNumber = cursor.getString(cursor.getColumnIndex("faxnumber"));
    }

    public BranchInfo(BranchDto branchDto) {
        // Name and address go through ArabicTextShaper. The numeric code becomes its decimal
        // string, which is the form the repository callbacks compare against.
        this.name = ArabicTextShaper.shape(branchDto.getName());
        this.code = String.valueOf(branchDto.getCode());
        this.address = ArabicTextShaper.shape(branchDto.getAddress());
        this.faxNumber = branchDto.getFaxNumber();
        this.telNumber = branchDto.getPhoneNumber();
    }

    @Override
    public final void save() {
        BranchInfo branchInfo = this;
        DatabaseManager.getInstance().open2();
        boolean updated = DatabaseManager.getInstance().update(BranchInfoRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (this.hasChanged() && updated) {
            this.clearChanged();
        }
        branchInfo = updated ? branchInfo : null;
        BranchInfoRepository.getInstance().update(branchInfo);
    }

    @Override
    public final void persist(boolean keepChanged, boolean notifyRepository) {
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getTelNumber() {
        return this.telNumber;
    }

    public final String getFaxNumber() {
        return this.faxNumber;
    }

    @Override
    public final String toString() {
        return this.code;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", this.name);
        contentValues.put("code", this.code);
        contentValues.put("address", this.address);
        contentValues.put("telnumber", this.telNumber);
        contentValues.put("faxnumber", this.faxNumber);
        return contentValues;
    }
}
