/*
 * Keeps every loan in a singleton in-memory list, filled once from the "loans" table on first use,
 * and refreshes it from the server with two kinds of request. fetchLoans and updateLoan each set
 * the shared updating flag and enqueue a request. Its callback, LoanInsertCallback or
 * LoanUpdateCallback, merges the response into records, notifies observers and clears the flag.
 * While a request is pending, both methods return without doing anything, so only one loan request
 * is in flight at a time.
 */
package app.payment;

import android.database.Cursor;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class LoanCache extends RecordList {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(LoanCache.class);
    /**
     * Set by fetchLoans and updateLoan and cleared by both callbacks in onResult and onError. It
     * is shared, so a pending list load also blocks updateLoan, and the reverse.
     */
    boolean updating;
    /**
     * Counts the server loads that succeeded; LoanInsertCallback adds one.
     */
    int loadCount;
    /**
     * Package-visible because LoanInsertCallback calls markUpdated on it directly.
     */
    static LoanCache instance;
    private LoanCache() {
        records = new ArrayList<Loan>();
        DatabaseManager.getInstance().open2();
        new Loan();
        Cursor cursor = DatabaseManager.getInstance().query("loans", Loan.columnNames());
        if (cursor != null){
            while (cursor.moveToNext()) {
                // Each row becomes a Loan; when query returns null the cache starts empty.
                records.add(new Loan(cursor));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    public static LoanCache getInstance() {
        if (instance == null)
            instance = new LoanCache();
        return instance;
    }

    @Override
    public Record findByName(String name) {
        return findLoan(name);
    }

    @Override
    public String getTableName() {
        return "loans";
    }

    public synchronized void updateLoan(Loan loan) {
        if (!updating) {
            loan.getNumber();
            updating = true;
            PendingExchange exchange = new PendingExchange(new LoanUpdateCallback(this, loan),
                    RequestFactory.loanTransactionRequest(loan));
            SessionManager.getInstance().enqueueRequest(exchange);
        }
    }

    public Loan findLoan(String name) {
        // Matches on either name or number and returns the first hit in stored order. That
        // includes loans marked removed, which getRecords leaves out; returns null when none
        // match.
        for (Loan loan: (ArrayList<Loan>)records) {
            if (loan.getName().equals(name) || loan.getNumber().equals(name)) {
                return loan;
            }
        }
        return null;
    }

    @Override
    public ArrayList getRecords() {
        ArrayList loans = new ArrayList();
        for (Loan loan : (ArrayList<Loan>)records) {
            if (!loan.isRemoved()) {
                loans.add(loan);
            }
        }
        return loans;
    }

    public synchronized void fetchLoans() {
        if (!updating) {
            updating = true;
            PendingExchange exchange = new PendingExchange(new LoanInsertCallback(this),
                    RequestFactory.loanListRequest());
            SessionManager.getInstance().enqueueRequest(exchange);
        }
    }

    /**
     * How many times the list has been loaded from the server in this run.
     */
    public final int getLoadCount() {
        return loadCount;
    }
}
