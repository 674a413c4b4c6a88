/*
 * Loads the currencys table into memory once, as a lazily created singleton, and answers lookups
 * against that list. Lookups scan the records in load order and return the first match, while
 * getActiveCurrencies picks the currencies flagged preferred.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;
import java.util.Iterator;

public final class CurrencyRepository extends RecordList {
    private static CurrencyRepository instance;
    private static final org.slf4j.Logger log;

    static {
        log = org.slf4j.LoggerFactory.getLogger(CurrencyRepository.class);
    }

    private CurrencyRepository() {
        records = new ArrayList<>();
        DatabaseManager.getInstance().open();
        new Currency();
        Cursor cursor = DatabaseManager.getInstance().query(getTableName(),
            new String[]{"_id", "name", "code", "description", "ispreferred"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                records.add(new Currency(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    public static CurrencyRepository getInstance() {
        if (instance == null) {
            instance = new CurrencyRepository();
        }
        return instance;
    }

    /**
     * Selects by isPreferred, not isActive, so a deactivated currency still appears here as long
     * as it stays preferred. Each call returns a new list.
     */
    public static ArrayList getActiveCurrencies() {
        ArrayList result = new ArrayList<Currency>();
        for (Iterator it = getInstance().iterator(); it.hasNext(); ) {
            Currency cur = (Currency) it.next();
            if (cur.isPreferred()) {
                result.add(cur);
            }
        }
        return result;
    }

    @Override
    public String getTableName() {
        return "currencys";
    }

    /**
     * Matches either the name or the code, so "IRR" matches a currency whose code is IRR. It
     * returns null when nothing matches, including for a null value.
     */
    public Currency findByNameOrCode(String value) {
        Currency record = null;
        Iterator it = records.iterator();
        while (it.hasNext()) {
            Currency curr = (Currency) it.next();
            if (curr.getName().equals(value) || curr.getCode().equals(value)) {
                record = curr;
                break;
            }
        }
        return record;
    }

    /**
     * Name lookups also accept codes.
     */
    @Override
    public Record findByName(String name) {
        return findByNameOrCode(name);
    }
}
