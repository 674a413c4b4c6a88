/*
 * Represents one typed detail of a contact, such as a card or IBAN value with a title and note,
 * stored as a row of the contactinfo table and linked to its Contact through contactid. It is
 * built either from a cursor, where the stored type text is parsed with ContactType.valueOf, or
 * from a server DTO, where the lowercase type text is matched by ContactType.getContactType.
 * getContentValues writes the enum name, which is the form the cursor constructor reads back.
 * saveChanges is empty, so edits to an instance are not written by it.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ContactInfoDto;
import com.ixnolin.ebank.mobilebanking.api.utilites.LogProvider;

import net.gartavex.data.Entity;

public class ContactInfo extends Entity {

    private int _id;
    private int _contactid;
    private int _contactinfoid;
    private String _title;
    private String _value;
    private String _note;
    /**
     * Null when the DTO type text matches no ContactType; getContactsOfType skips infos whose type
     * is null.
     */
    private ContactType _Type;

    public ContactInfo() {
    }

    public ContactInfo(Cursor reader) {
        super(reader);
        _id = reader.getInt(reader.getColumnIndex("_id"));
        _contactid = reader.getInt(reader.getColumnIndex("contactid"));
        _contactinfoid = reader.getInt(reader.getColumnIndex("contactinfoid"));
        _title = reader.getString(reader.getColumnIndex("title"));
        _value = reader.getString(reader.getColumnIndex("value"));
        _note = reader.getString(reader.getColumnIndex("note"));
        // valueOf expects the constant name, such as "CARD", which is what getContentValues
        // stores. The lowercase form "card" would throw IllegalArgumentException.
        _Type = ContactType.valueOf(reader.getString(reader.getColumnIndex("type")));
    }

    public ContactInfo(ContactInfoDto contactInfoDto, int contactId) {
        _contactid = contactId;
        // The cast narrows the DTO id to int.
        _contactinfoid = (int) contactInfoDto.getContactInfoId();
        _title = contactInfoDto.getTitle();
        _value = contactInfoDto.getValue();
        _note = contactInfoDto.getNote();
        // Matches lowercase text, so "iban" gives IBAN; any other text gives null.
        _Type = ContactType.getContactType(contactInfoDto.getContactInfoType());
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {}

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("contactid", this._contactid);
        values.put("contactinfoid", this._contactinfoid);
        values.put("title", this._title);
        values.put("note", this._note);
        // Enum toString returns the constant name, such as "LOAN", because ContactType does not
        // override it.
        values.put("type", this._Type.toString());
        values.put("value", this._value);
        return values;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{"_id",
                "contactid",
                "contactinfoid",
                "title",
                "value",
                "note",
                "type",
        };
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_contactid() {
        return _contactid;
    }

    public void set_contactid(int _contactid) {
        this._contactid = _contactid;
    }

    public int get_contactinfoid() {
        return _contactinfoid;
    }

    public void set_contactinfoid(int _contactinfoid) {
        this._contactinfoid = _contactinfoid;
    }

    public String get_title() {
        return makeSureNotNull(_title);
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_value() {
        return makeSureNotNull(_value);
    }

    public void set_value(String _value) {
        this._value = _value;
    }

    public String get_note() {
        return makeSureNotNull(_note);
    }

    public void set_note(String _note) {
        this._note = _note;
    }

    public ContactType get_Type() {
        return _Type;
    }

    public void set_Type(ContactType _Type) {
        this._Type = _Type;
    }

    /**
     * Null becomes "" and other values are trimmed; findContact and alreadyContainsThisItem
     * compare against this trimmed form.
     */
    private String makeSureNotNull(String value) {
        return value == null ? "" : value.trim();
    }

    @Override
    public String toString() {
        // Only value goes through LogProvider.fullMask. The other fields are read straight from
        // the fields, bypassing the getters, so they appear untrimmed and may print as null.
        return "ContactInfo{" +
                "\n\t\tid='" + _id + '\'' +
                ",\n\t\tcontactId='" + _contactid + '\'' +
                ",\n\t\tcontactInfoId='" + _contactinfoid + '\'' +
                ",\n\t\ttitle='" + _title + '\'' +
                ",\n\t\tvalue='" + LogProvider.fullMask(_value) + '\'' +
                ",\n\t\tnote='" + _note + '\'' +
                ",\n\t\ttype='" + _Type + '\'' +
                '}';
    }
}
