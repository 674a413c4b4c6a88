/*
 * Keeps a lazily created single instance that caches every row of the contactinfo table in memory.
 * The rows are loaded once in the constructor, and lookups by value or by contact id are answered
 * from that list. clean and cleanCurrent drop the instance, so the next getCurrent reloads from
 * the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public class ContactInfoRepository extends Repository<ContactInfo> {

    private static ContactInfoRepository _Current;

    private ContactInfoRepository() {
        _List = new ArrayList<>();
        DataContext.getCurrent().open();
        // A null cursor leaves the list empty rather than failing.
        Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new ContactInfo().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new ContactInfo(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    /**
     * Compares item with trimmed stored values, so extra spaces in item prevent a match. A null
     * item returns false.
     */
    public boolean alreadyContainsThisItem(String item) {
        boolean result = false;
        if (item != null) {
            for (ContactInfo contactInfo : _List) {
                if (contactInfo.get_value().equals(item)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Linear scan that returns a new list, empty when nothing matches, holding the same cached
     * objects.
     */
    public ArrayList<ContactInfo> getContactInfos(int contactId) {
        ArrayList<ContactInfo> contactInfos = new ArrayList<>();
        for (ContactInfo contactInfo : _List) {
            if (contactInfo.get_contactid() == contactId)
                contactInfos.add(contactInfo);
        }
        return contactInfos;
    }

    /**
     * Returns the internal list itself, not a copy, so callers see later additions and clears.
     */
    public ArrayList<ContactInfo> getAllContactInfos() {
        return _List;
    }

    /**
     * Creates and loads the repository on the first call only; later calls return the same
     * instance.
     */
    public static ContactInfoRepository getCurrent() {
        if (_Current == null)
            _Current = new ContactInfoRepository();
        return _Current;
    }

    @Override
    public String getTableName() {
        return "contactinfo";
    }

    @Override
    public void clean() {
        super.clean();
        // Also drops the singleton, so the next getCurrent builds a fresh repository.
        _Current = null;
    }

    public static synchronized void cleanCurrent() {
        _Current = null;
    }
}
