/*
 * Singleton list of utility bills, loaded from the utilitybills table at the first getInstance
 * call. Lookups scan records in memory only. findByName and findByNameOrCode both return the first
 * record whose name or code equals the key.
 */
package app.payment;

import android.database.Cursor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;
import java.util.Iterator;

public final class UtilityBillRepository
extends RecordList {
    private static UtilityBillRepository instance;
    private static final Logger logger = LoggerFactory.getLogger(UtilityBillRepository.class);

    private UtilityBillRepository() {
        this.records = new ArrayList();
        DatabaseManager.getInstance().open2();
        new UtilityBill();
        Cursor cursor = DatabaseManager.getInstance().query("utilitybills", new String[]{"_id", "name", "code"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                this.records.add(new UtilityBill(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    public static UtilityBillRepository getInstance() {
        if (instance == null) {
            instance = new UtilityBillRepository();
        }
        return instance;
    }

    @Override
    public final Record findByName(String name) {
        return this.findByNameOrCode(name);
    }

    @Override
    public final String getTableName() {
        return "utilitybills";
    }

    /**
     * Checks name before code within each record, and the first record in list order with either
     * match wins. For example, key "7" returns a record coded "7" unless an earlier record is
     * named "7". Returns null when nothing matches, and a null key matches nothing because
     * String.equals(null) is false.
     */
    public final UtilityBill findByNameOrCode(String key) {
        Iterator iterator = this.records.iterator();
        while (iterator.hasNext()) {
            UtilityBill utilityBill = (UtilityBill)iterator.next();
            if (utilityBill.getName().equals(key)) {
                return utilityBill;
            }
            if (!utilityBill.getCode().equals(key)) continue;
            return utilityBill;
        }
        return null;
    }
}
