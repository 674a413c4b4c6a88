/*
 * Loads every row of the "statements" table into memory once, on the first getInstance call. It
 * answers lookups of a deposit or card statement by owning account id and commit time. Lookups
 * scan the list in load order and return the first match. Statement.persist passes saved records
 * to the inherited update.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import java.util.ArrayList;
import java.util.Date;

public final class StatementStore extends RecordList {

    private static StatementStore instance;

    private StatementStore()
    {
        super();
        this.records = new ArrayList();
        DatabaseManager.getInstance().open2();
        new Statement();
        Cursor cursor = DatabaseManager.getInstance()
            .query("statements", new String[]{
            "_id", "financialaccountid", "type", "changeamount",
            "withdrawable", "committedat", "servernote", "clientnote"
        });
        // A null cursor leaves the store empty instead of failing.
        if (cursor != null)
        {
            for (; cursor.moveToNext();)
            {
                // Each Statement built from a cursor resolves its account through CardRepository
                // or DepositRepository, so building this store calls their getInstance.
                this.records.add(new Statement(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    public final static StatementStore getInstance()
    {
        if (instance == null)
        {
            instance = new StatementStore();
        }
        return instance;
    }

    /**
     * Matches on type, account id and the exact millisecond via Date.equals; returns the first
     * match, or null if nothing matches.
     */
    public final Statement findDepositStatement(final Account owner, final Date committedAt)
    {
        Statement lastFound = null;
        for (final Object record : this.records)
        {
            final Statement statement = (Statement)record;
            if ((statement.getType() == StatementType.DepositStatement) &&
                statement.getAccount().getId() == owner.getId() && statement.getCommittedAt().equals(committedAt))
            {
                lastFound = statement;
                break;
            }
        }
        return lastFound;
    }

    /**
     * Same match as the deposit lookup, restricted to card statements.
     */
    public final Statement findCardStatement(final Account3 owner, final Date committedAt)
    {
        Statement lastFound = null;
        for (final Object record : this.records)
        {
            final Statement statement = (Statement)record;
            if ((statement.getType() == StatementType.CardStatement) &&
                statement.getAccount().getId() == owner.getId() && statement.getCommittedAt().equals(committedAt))
            {
                lastFound = statement;
                break;
            }
        }
        return lastFound;
    }

    @Override
    public final String getTableName()
    {
        return "statements";
    }
}
