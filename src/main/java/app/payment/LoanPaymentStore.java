/*
 * Keeps every stored loan payment in memory as a lazily created singleton, loaded once from the
 * loanpayments table on the first getInstance. LoanCache is obtained before the query because each
 * row's loan is resolved by id from it.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;

public final class LoanPaymentStore extends RecordList
{
    private static final Logger logger;
    private static LoanPaymentStore instance;

    private LoanPaymentStore() {
        super();
        this.records = new ArrayList();
        final LoanCache instance = LoanCache.getInstance();
        DatabaseManager.getInstance().open();
        new LoanPayment();
        final Cursor query = DatabaseManager.getInstance().query("loanpayments", new String[] { "_id", "loanid", "referralnumber", "amount", "description", "committedat" });
        // A null cursor leaves the list empty instead of failing.
        if (query != null) {
            while (query.moveToNext()) {
                this.records.add(new LoanPayment(query, instance));
            }
            query.close();
        }
        DatabaseManager.getInstance().close();
    }

    @Override
    public final String getTableName() {
        return "loanpayments";
    }

    public static LoanPaymentStore getInstance() {
        if (LoanPaymentStore.instance == null) {
            LoanPaymentStore.instance = new LoanPaymentStore();
        }
        return LoanPaymentStore.instance;
    }

    /**
     * Finds a payment by referral number with a linear scan, returning the first match, or null
     * when none matches.
     */
    @Override
    public final Record findByName(final String referralNumber) {
        for (final Record next : (Iterable<Record>) this.records) {
            if (((LoanPayment)next).getReferralNumber().equals(referralNumber)) {
                return next;
            }
        }
        return null;
    }

    static {
        logger = LoggerFactory.getLogger(LoanPaymentStore.class);
    }
}
