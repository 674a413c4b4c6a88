/*
 * Holds one contact row (names, email, mobile) together with its list of ContactInfo entries, and
 * maps it to and from the contact table. A contact is built either from a database cursor, where
 * its infos are looked up in ContactInfoRepository by contact id, or from a server DTO, after
 * which addContactInfos builds the infos and also registers them in ContactInfoRepository.
 * saveChanges writes the row through DataContext and reports the result to ContactRepository. The
 * string getters trim values and turn null into an empty string, so callers never see null from
 * them.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ContactAndInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ContactInfoDto;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public class Contact extends Entity implements Cloneable {

    /**
     * Read from the cursor but left out of getContentValues, so the row key itself is never
     * written back from here.
     */
    private int _id;
    /**
     * Links this contact to its ContactInfo rows through their contactid column; used for the
     * repository lookup in the cursor constructor and when building infos from DTOs.
     */
    private int _contactId;
    private String _name;
    private String _lastName;
    private String _foreignName;
    private String _foreignLastName;
    private String _email;
    private String _mobile;
    /**
     * Stays null for a DTO-built contact until one of the add methods runs; getContactsOfType
     * checks for null before iterating.
     */
    private ArrayList<ContactInfo> contactInfos;

    public Contact() {
    }

    public Contact(ContactAndInfoDto contact) {
        // The cast narrows the DTO id to int, so an id outside int range would not survive intact.
        // Infos are not set here; addContactInfos must follow.
        _contactId = (int) contact.getContactId();
        _name = contact.getName();
        _lastName = contact.getLastName();
        _foreignName = contact.getForeignName();
        _foreignLastName = contact.getForeignLastName();
        _email = contact.getEmail();
        _mobile = contact.getMobile();
    }

    /**
     * Replaces any previous list. Each DTO becomes a ContactInfo tagged with this contact's id and
     * is also added to the shared ContactInfoRepository, so findContact can see it. A null
     * argument makes the loop throw.
     */
    public void addContactInfos(ArrayList<ContactInfoDto> contactInfos) {
        this.contactInfos = new ArrayList<>();
        for (ContactInfoDto contactInfoDto : contactInfos) {
            ContactInfo contactInfo = new ContactInfo(contactInfoDto, get_contactId());
            ContactInfoRepository.getCurrent().add(contactInfo);
            this.contactInfos.add(contactInfo);
        }
    }

    /**
     * Stores the caller's list reference, so later changes through either reference are shared.
     */
    public void addFoundContactInfos(ArrayList<ContactInfo> contactInfos) {
        this.contactInfos = contactInfos;
    }

    /**
     * Same effect as addUserContactInfos; none of the list setters except addContactInfos touch
     * ContactInfoRepository.
     */
    public void addCustomerContactInfos(ArrayList<ContactInfo> contactInfos) {
        this.addUserContactInfos(contactInfos);
    }


    public void addUserContactInfos(ArrayList<ContactInfo> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public ArrayList<ContactInfo> getContactInfos() {
        return contactInfos;
    }

    /**
     * Creating the first Contact from a cursor makes ContactInfoRepository load its whole table if
     * it has not been loaded yet.
     */
    public Contact(Cursor reader) {
        super(reader);
        _id = reader.getInt(reader.getColumnIndex("_id"));
        _contactId = reader.getInt(reader.getColumnIndex("contactid"));
        _name = reader.getString(reader.getColumnIndex("name"));
        _lastName = reader.getString(reader.getColumnIndex("lastname"));
        _foreignName = reader.getString(reader.getColumnIndex("foreignname"));
        _foreignLastName = reader.getString(reader.getColumnIndex("foreignlastname"));
        _email = reader.getString(reader.getColumnIndex("email"));
        _mobile = reader.getString(reader.getColumnIndex("mobile"));
        contactInfos = ContactInfoRepository.getCurrent().getContactInfos(reader.getInt(reader.getColumnIndex("contactid")));
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        DataContext.getCurrent().open();
        boolean isSuccess = DataContext.getCurrent().update(ContactRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // The changed flag is cleared only when it was set, the update succeeded, and entity
        // observers are not to be notified; in every other case it stays set.
        if (hasChanged() && isSuccess && !notifyEntityObservers)
            clearChanged();
        // On a failed update the repository receives null instead of this entity.
        if (notifyRepositoryObservers)
            ContactRepository.getCurrent().itemChanged(isSuccess ? this : null, true);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("contactId", this._contactId);
        values.put("name", this._name);
        values.put("lastName", this._lastName);
        values.put("foreignName", this._foreignName);
        values.put("foreignLastName", this._foreignLastName);
        values.put("email", this._email);
        values.put("mobile", this._mobile);
        return values;
    }

    @Override
    public String[] getColumnNames() {
        // Used as the projection when ContactRepository selects rows; it includes _id, which
        // getContentValues leaves out.
        return new String[]{"_id",
                "contactid",
                "name",
                "lastname",
                "foreignname",
                "foreignlastname",
                "email",
                "mobile",
        };
    }

    public int get_contactId() {
        return _contactId;
    }

    public void set_contactId(int _contactId) {
        this._contactId = _contactId;
    }

    public String get_name() {
        return makeSureNotNull(_name);
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_lastName() {
        return makeSureNotNull(_lastName);
    }

    public void set_lastName(String _lastName) {
        this._lastName = _lastName;
    }

    public String get_foreignName() {
        return makeSureNotNull(_foreignName);
    }

    public void set_foreignName(String _foreignName) {
        this._foreignName = _foreignName;
    }

    public String get_foreignLastName() {
        return makeSureNotNull(_foreignLastName);
    }

    public void set_foreignLastName(String _foreignLastName) {
        this._foreignLastName = _foreignLastName;
    }

    public String get_email() {
        return makeSureNotNull(_email);
    }

    public void set_email(String _email) {
        this._email = _email;
    }

    public String get_mobile() {
        return makeSureNotNull(_mobile);
    }

    public void set_mobile(String _mobile) {
        this._mobile = _mobile;
    }

    /**
     * Null becomes "" and anything else is trimmed, so " Ana " is returned as "Ana".
     */
    private String makeSureNotNull(String value) {
        return value == null ? "" : value.trim();
    }
}
