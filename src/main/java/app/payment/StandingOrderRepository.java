/*
 * Keeps every row of the standingorders table in an in-memory list behind a lazily created
 * singleton, and starts the bank requests that submit or list standing orders. submit and refresh
 * share the busy flag, so only one such request is queued at a time, and each callback receives
 * this repository. findByName matches an order by either its name or its bank serial.
 */
package app.payment;

import android.database.Cursor;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;

/**
 * Defines a repository of {@link StandingOrder} records.
 */
public final class StandingOrderRepository extends RecordList {

    private static final Logger logger = LoggerFactory.getLogger(StandingOrderRepository.class);
    static StandingOrderRepository instance;
    /**
     * Shared by submit and refresh, so only one of them can start a request at a time. The
     * callbacks clear it through clearBusy; while it is true both methods return without doing
     * anything.
     */
    boolean busy;

    /**
     * Resets the flag without checking it, so calling it twice does no harm.
     */
    static void clearBusy(StandingOrderRepository repository) {
        repository.busy = false;
    }

    /**
     * Creates a {@link StandingOrderRepository} instance and populates it from the contents of the
     * database.
     */
    private StandingOrderRepository() {
        records = new ArrayList<Record>();
        // Resolved before the database is opened and shared by every row's account lookups.
        DepositRepository depositRepository = DepositRepository.getInstance();

        DatabaseManager.getInstance().open2();

        new StandingOrder();
        // These names must match what the StandingOrder cursor constructor reads. A null cursor
        // leaves the list empty.
        Cursor cursor = DatabaseManager.getInstance().query(getTableName(), new String[]{"_id", "name",
                "sourceid", "targetid", "serial", "status", "description", "isactive", "createdat", "startedat",
                "successcount", "failurecount", "suspendcount", "imaturecount"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                records.add(new StandingOrder(cursor, depositRepository));
            }
            cursor.close();
        }

        DatabaseManager.getInstance().close();
    }

    /**
     * @return the unique {@link StandingOrderRepository} instance.
     */
    public static StandingOrderRepository getInstance() {
        // Built on first use, which happens during StandingEventRepository loading if that
        // repository is created first.
        if (instance == null) {
            instance = new StandingOrderRepository();
        }

        return instance;
    }

    @Override
    public final String getTableName() {
        return "standingorders";
    }

    @Override
    public final Record findByName(String name) {
        for (Object record : records) {
            StandingOrder standingOrder = (StandingOrder) record;
            // The first order in list order whose name or serial equals the argument wins. Orders
            // built from a DTO have an empty name, so passing "" can return one of them. No match
            // returns null.
            if ((standingOrder.getName().equals(name)) || (standingOrder.getSerial().equals(name))) {
                return standingOrder;
            }
        }

        return null;
    }

    public final synchronized void submit(String traceNumber, Object result) {
        // The cast runs before the busy check, so a result that is not StatementDetails throws
        // ClassCastException even while a request is pending.
        StatementDetails statementDetails = (StatementDetails) result;
        // While a request is pending the call is dropped, not queued. The trace number travels
        // with the callback.
        if (!busy) {
            busy = true;
            PendingExchange pendingExchange = new PendingExchange(
                    new StandingOrderUpdateCallback(this, traceNumber),
                    RequestFactory.autoTransferRequest(statementDetails));
            SessionManager.getInstance().enqueueRequest(pendingExchange);
        }
    }

    public final synchronized void refresh() {
        // A refresh is dropped while a submit or an earlier refresh is still pending, because both
        // use the same busy flag.
        if (!busy) {
            busy = true;
            PendingExchange pendingExchange = new PendingExchange(
                    new StandingOrderInsertCallback(this),
                    RequestFactory.autoTransferListDefaultRequest());
            SessionManager.getInstance().enqueueRequest(pendingExchange);
        }
    }
}
