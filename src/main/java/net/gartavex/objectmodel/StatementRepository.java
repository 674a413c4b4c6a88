/*
 * Keeps every stored statement in memory in one lazily created shared instance and answers lookups
 * by scanning that list. The private constructor reads all rows of the statements table once and
 * turns each into a Statement, which in turn resolves its account through the card or deposit
 * repository. cleanCurrent drops the instance so the next getCurrent reloads from the database.
 */
package net.gartavex.objectmodel;

import app.payment.StatementType;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;
import net.gartavex.data.Updatable;

public final class StatementRepository extends Repository<Statement> implements Updatable {
    private static StatementRepository _Current;
    private boolean _isExchangeInProgress;

    private StatementRepository() {
        super();
        _List = new ArrayList<Statement>();
        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new Statement().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext())
                _List.add(new Statement(reader));
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    /**
     * The first call creates the repository and so loads the table; later calls return the same
     * instance until cleanCurrent clears it.
     */
    public static StatementRepository getCurrent() {
        if (_Current == null)
            _Current = new StatementRepository();
        return _Current;
    }

    @Override
    public String getTableName() {
        return "statements";
    }

    public Statement get(Deposit deposit, Date at) {
        Statement value = null;

        // Returns the first deposit statement whose account id matches and whose commit time
        // equals at to the millisecond, or null when none does.
        for (Statement statement : _List)
            if (statement.getType() == StatementType.DepositStatement && statement.getFinancialAccount().getId() == deposit.getId() && statement.getCommittedAt().equals(at)) {
                value = statement;
                break;
            }

        return value;
    }

    public ArrayList<Statement> getAllStatementForThisId(int Id) {
        ArrayList<Statement> value = new ArrayList<Statement>();

        // Matches on account id alone, so statements of any type whose account has this id are
        // returned.
        for (Statement statement : _List)
            if (statement.getFinancialAccount().getId() == Id) {
                value.add(statement);
            }

        return value;
    }

    public Statement get(Deposit deposit, Date at, double change, double withdraw) {
        Statement value = null;

        // Adds exact double comparisons on both amounts: a stored change of 12.50 matches change
        // 12.5, since both give the same double.
        for (Statement statement : _List)
            if (statement.getType() == StatementType.DepositStatement && statement.getFinancialAccount().getId() == deposit.getId() && statement.getCommittedAt().equals(at)
                    && statement.getChangeAmount().getValue().doubleValue() == change && statement.getWithdrawable().getValue().doubleValue() == withdraw) {
                value = statement;
                break;
            }

        return value;
    }

    public Statement get(Card card, Date at) {
        Statement value = null;
        // Same search as the deposit lookup by date, restricted to card statements.
        for (Statement statement : _List) {
            if (statement.getType() == StatementType.CardStatement && statement.getFinancialAccount().getId() == card.getId() && statement.getCommittedAt().equals(at)) {
                value = statement;
                break;
            }
        }
        return value;
    }

    public Statement get(Card card, Date at, double change, double withdraw) {
        Statement value = null;

        for (Statement statement : _List)
            if (statement.getType() == StatementType.CardStatement && statement.getFinancialAccount().getId() == card.getId() && statement.getCommittedAt().equals(at)
                    && statement.getChangeAmount().getValue().doubleValue() == change && statement.getWithdrawable().getValue().doubleValue() == withdraw) {
                value = statement;
                break;
            }

        return value;
    }

    @Override
    public synchronized boolean isExchangeInProgress() {
        return _isExchangeInProgress;
    }

    public static synchronized void cleanCurrent() {
        _Current = null;
    }

    @Override
    public void update() {

    }
}
