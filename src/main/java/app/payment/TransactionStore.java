/*
 * Loads every row of the "transactions" table into TransferRequest records once, on the first
 * getInstance call. It serves as the iterable source that TransactionList2 filters. The database
 * is opened before the query and closed after it, and a null cursor leaves the list empty.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class TransactionStore extends RecordList
{
    private static TransactionStore instance;

    private final static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(TransactionStore.class);

    private TransactionStore()
    {
        super();
        this.records = new ArrayList();
        DatabaseManager.getInstance().open2();
        new TransferRequest();
        Cursor cursor = DatabaseManager.getInstance()
                .query("transactions", new String[]{
                    "_id", "sourceid", "sourcetag",
                    "targetid", "targettag", "type", "amount", "committedat",
                    "referralnumber", "description"
                });
        if (cursor != null)
        {
            for (; cursor.moveToNext();)
            {
                this.records.add(new TransferRequest(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    public static TransactionStore getInstance()
    {
        if (instance == null)
        {
            // Built on the first call; later calls return the same instance and do not read the
            // table again.
            instance = new TransactionStore();
        }
        return instance;
    }

    @Override
    public final String getTableName()
    {
        return "transactions";
    }
}
