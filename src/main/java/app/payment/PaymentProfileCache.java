/*
 * Keeps every PaymentProfile in a singleton list, loaded once from the paymentprofiles table on
 * first use, and finds profiles by server-side id. PaymentServiceCache.addService inserts
 * profiles, and PaymentServiceCallback clears the list before a reload. PaymentService.getProfiles
 * scans it.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class PaymentProfileCache extends RecordList {
    private static PaymentProfileCache instance;

    private PaymentProfileCache() {
        records = new ArrayList<>();
        DatabaseManager.getInstance().open2();
        new PaymentProfile();
        // Column names must match what PaymentProfile(Cursor) reads; fixedamount comes back as
        // text.
        Cursor cursor = DatabaseManager.getInstance().
                query("paymentprofiles",
                        new String[] {
                                "_id",
                                "paymentserviceid",
                                "serversideid",
                                "englishname",
                                "persianname",
                                "englishdescription",
                                "persiandescription",
                                "fixedamount"
                        });
        if (cursor != null){
            while (cursor.moveToNext()) {
                // Each profile resolves its service through PaymentServiceCache, so that cache is
                // loaded here if it was not loaded already.
                records.add(new PaymentProfile(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    public static PaymentProfileCache getInstance() {
        if (instance == null)
            instance = new PaymentProfileCache();
        return instance;
    }

    /**
     * The name is matched against server-side ids, as findProfile does.
     */
    @Override
    public Record findByName(String name) {
        return findProfile(name);
    }

    @Override
    public String getTableName() {
        return "paymentprofiles";
    }

    public PaymentProfile findProfile(String token) {
        // Returns the first profile whose server-side id equals token, or null. PaymentRequest
        // uses it to rebuild a request from JSON.
        for (PaymentProfile pp: (ArrayList<PaymentProfile>)records) {
            if (pp.getServerSideId().equals(token))
                return pp;
        }
        return null;
    }
}
