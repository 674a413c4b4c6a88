/*
 * Keeps every PaymentElement in a singleton list, loaded once from the paymentelements table on
 * first use. PaymentServiceCache.addService inserts new elements into it, and
 * PaymentServiceCallback clears it before a reload. PaymentProfile.getElements scans it by profile
 * id.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class PaymentElementCache extends RecordList {
    private static PaymentElementCache instance;

    private PaymentElementCache() {
        records = new ArrayList<>();
        DatabaseManager.getInstance().open2();
        new PaymentElement();
        // These names must match the columns that PaymentElement(Cursor) and toContentValues use;
        // a missing one makes getColumnIndex return -1 and the read fail.
        Cursor cursor = DatabaseManager.getInstance().
                query("paymentelements",
                        new String[] {
                                "_id",
                                "paymentprofileid",
                                "serversideid",
                                "englishname",
                                "persianname",
                                "valuemaxsize",
                                "valueminsize"
                });
        if (cursor != null){
            while (cursor.moveToNext()) {
                records.add(new PaymentElement(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    public static PaymentElementCache getInstance() {
        if (instance == null)
            instance = new PaymentElementCache();
        return instance;
    }

    @Override
    public String getTableName() {
        return "paymentelements";
    }
}
