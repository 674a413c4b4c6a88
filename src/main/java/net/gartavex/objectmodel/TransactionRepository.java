/*
 * Lazily created single repository that loads every stored transaction row into memory once, on
 * the first getCurrent call, turning each cursor row into a Transaction.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TransactionRepository extends Repository<Transaction> {
    private static TransactionRepository _Current;
    private static final Logger logger = LoggerFactory.getLogger(TransactionRepository.class);

    private TransactionRepository() {
        _List = new ArrayList<Transaction>();
        DataContext.getCurrent().open();
        // A throwaway Transaction supplies the column list. Each row's account ids are resolved
        // through the card and deposit repositories during the loop.
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new Transaction().getColumnNames());
        // A null cursor leaves the list empty.
        if (reader != null) {
            while (reader.moveToNext()) {
                Transaction instance = new Transaction(reader);
                _List.add(instance);
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public static TransactionRepository getCurrent() {
        if (_Current == null) {
            _Current = new TransactionRepository();
        }
        return _Current;
    }

    @Override
    public String getTableName() {
        return "transactions";
    }
}
