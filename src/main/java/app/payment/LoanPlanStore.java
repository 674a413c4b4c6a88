/*
 * Keeps the loan plans in memory as a lazily created singleton. The first getInstance loads every
 * loanplans row and resolves each plan's currency through CurrencyRepository, which is why that
 * repository is obtained before the query. fetch queues one plan-list request at a time, guarded
 * by fetching, and LoanPlanFetchListener replaces the list with the reply and resets the flag.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;

public final class LoanPlanStore extends RecordList
{
    private static final Logger logger;
    /**
     * Package-visible so that LoanPlanFetchListener can clear and mark the singleton directly.
     */
    static LoanPlanStore instance;
    boolean fetching;

    private LoanPlanStore() {
        super();
        this.records = new ArrayList();
        final CurrencyRepository instance = CurrencyRepository.getInstance();
        DatabaseManager.getInstance().open();
        new LoanPlan();
        final Cursor query = DatabaseManager.getInstance().query("loanplans", new String[] { "_id", "name", "code", "rate", "description", "currencyid", "updatedat" });
        // A null cursor leaves the list empty instead of failing.
        if (query != null) {
            while (query.moveToNext()) {
                this.records.add(new LoanPlan(query, instance));
            }
            query.close();
        }
        DatabaseManager.getInstance().close();
    }

    @Override
    public final String getTableName() {
        return "loanplans";
    }

    public final synchronized void fetch() {
        if (!this.fetching) {
            this.fetching = true;
            final PendingExchange pendingExchange = new PendingExchange(new LoanPlanFetchListener(this), RequestFactory.loanCodeRequest());
            SessionManager.getInstance().enqueueRequest(pendingExchange);
        }
    }

    public static LoanPlanStore getInstance() {
        if (LoanPlanStore.instance == null) {
            LoanPlanStore.instance = new LoanPlanStore();
        }
        return LoanPlanStore.instance;
    }

    static {
        logger = LoggerFactory.getLogger(LoanPlanStore.class);
    }
}
