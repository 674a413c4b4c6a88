/*
 * Loads every row of the shopingprofiles table into an in-memory list once, behind a lazily
 * created singleton. The ShopProfile cursor constructor turns each row into an object and resolves
 * the payment profile and transaction from their own stores, so those stores are consulted while
 * this list is filled.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class ShopProfileRepository extends RecordList {

    private static ShopProfileRepository instance;

    /**
     * Creates a {@link app.payment.ShopProfileRepository} instance and populates it
     * from the contents of the database.
     */
    private ShopProfileRepository() {
        records = new ArrayList<Record>();

        DatabaseManager.getInstance().open2();

        {
            new ShopProfile();
            // Only the id and the two reference columns are read, which matches what the
            // ShopProfile cursor constructor looks up. A null cursor leaves the list empty.
            Cursor cursor = DatabaseManager.getInstance().query(getTableName(), new String[]{"_id", "paymentprofileid", "transactionid"});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    records.add(new ShopProfile(cursor));
                }
                cursor.close();
            }
        }

        DatabaseManager.getInstance().close();
    }

    /**
     * @return the unique {@link app.payment.ShopProfileRepository} instance.
     */
    public static ShopProfileRepository getInstance() {
        // Built on first use, which can happen during ShopElementRepository loading when an
        // element resolves its profile.
        if (instance == null) {
            instance = new ShopProfileRepository();
        }

        return instance;
    }

    @Override
    public final String getTableName() {
        return "shopingprofiles";
    }
}
