/*
 * Loads every row of the shopingelements table into an in-memory list once, behind a lazily
 * created singleton. Each row becomes a ShopElement through its cursor constructor, which resolves
 * the owning profile, so ShopProfileRepository may be loaded while this list is being filled.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class ShopElementRepository extends RecordList {

    private static ShopElementRepository instance;

    /**
     * Creates a {@link app.payment.ShopElementRepository} instance and populates it
     * from the contents of the database.
     */
    private ShopElementRepository() {
        records = new ArrayList<Record>();

        DatabaseManager.getInstance().open2();

        {
            new ShopElement();
            // The column list must match the names the ShopElement cursor constructor reads. A
            // null cursor leaves the list empty.
            Cursor cursor = DatabaseManager.getInstance().query(getTableName(), new String[]{"_id", "shopingprofileid", "title", "value"});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    records.add(new ShopElement(cursor));
                }
                cursor.close();
            }
        }

        DatabaseManager.getInstance().close();
    }

    /**
     * @return the unique {@link app.payment.ShopElementRepository} instance.
     */
    public static ShopElementRepository getInstance() {
        // The first call loads the table, and every later call returns the same instance and list.
        if (instance == null) {
            instance = new ShopElementRepository();
        }

        return instance;
    }

    @Override
    public final String getTableName() {
        return "shopingelements";
    }
}
