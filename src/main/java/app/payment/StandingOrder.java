/*
 * Represents one standing order, with its accounts, bank serial, status, dates and outcome
 * counters, and maps it to and from a row of the standingorders table. An order is built from a
 * stored row or from an AutoTransferDto, and in the DTO case a missing source account is created
 * and inserted. performAction queues detail or cancel requests through SessionManager with this
 * order's own callbacks, and the busy flag, which those callbacks clear, keeps a second request
 * from starting. persist writes the row and can also update the StandingOrderRepository singleton.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.bank.request.ExchangeCallback;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import com.ixnolin.banking.dto.AutoTransferDto;

import java.util.Date;

/**
 * Defines a single standing order.
 */
@SuppressWarnings("WeakerAccess")
public final class StandingOrder extends Record {

    private String name = "";
    private Account source;
    /*package*/ Account target;
    private String serial = "";
    private String status = "";
    private String description = "";
    private boolean active;
    private Date createdAt = new Date(0);
    private Date startedAt = new Date(0);
    /**
     * The counters stay at -1 until a row or DTO supplies them.
     */
    private int successCount = -1;
    private int failureCount = -1;
    private int suspendCount = -1;
    private int imatureCount = -1;
    /**
     * Each order creates its own callbacks, so every response is delivered back to this instance.
     */
    private ExchangeCallback detailCallback = new StandingOrderDetailCallback(this);
    private ExchangeCallback cancelCallback = new StandingOrderCancelCallback(this);
    /**
     * performAction sets this flag and the callbacks clear it on error or result. While it is
     * true, further actions are dropped rather than queued.
     */
    boolean busy;

    /**
     * Constructs an empty {@link StandingOrder} instance.
     */
    public StandingOrder() {
    }

    /**
     * Constructs a {link StandingOrder} instance using the values extracted from the given
     * {@link android.database.Cursor}.
     *
     * @param cursor A {@link android.database.Cursor} containing the column values used to
     *               construct this instance.
     */
    public StandingOrder(Cursor cursor, DepositRepository depositRepository) {
        super(cursor);

        name = cursor.getString(cursor.getColumnIndex("name"));
        source = (Account) depositRepository.findById(cursor.getInt(cursor.getColumnIndex("sourceid")));
        // A stored targetid of -1 reads as no target, which matches what toContentValues writes
        // for a null target.
        target = cursor.getInt(cursor.getColumnIndex("targetid")) == -1 ?
                null : (Account) depositRepository.findById(cursor.getInt(cursor.getColumnIndex("targetid")));
        serial = cursor.getString(cursor.getColumnIndex("serial"));
        status = cursor.getString(cursor.getColumnIndex("status"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        active = cursor.getInt(cursor.getColumnIndex("isactive")) != 0;
        // Dates are stored as millisecond strings, so "0" reads back as the epoch.
        createdAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("createdat"))));
        startedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("startedat"))));
        successCount = cursor.getInt(cursor.getColumnIndex("successcount"));
        failureCount = cursor.getInt(cursor.getColumnIndex("failurecount"));
        suspendCount = cursor.getInt(cursor.getColumnIndex("suspendcount"));
        imatureCount = cursor.getInt(cursor.getColumnIndex("imaturecount"));
    }

    /**
     * Constructs a {link StandingOrder} instance using the values extracted from the given
     * {@link AutoTransferDto} source.
     *
     * @param source The {@link AutoTransferDto} containing the values used to construct this
     *               instance.
     */
    public StandingOrder(AutoTransferDto source, DepositRepository depositRepository) {
        // When the source deposit number is unknown, an account is created with
        // Account.createNamed from that number and inserted into the repository. Otherwise the
        // existing account is looked up a second time.
        if (depositRepository.findDeposit(source.getSourceDepositNumber()) == null)
            this.source = (Account) depositRepository.insert(Account.createNamed(source.getSourceDepositNumber(), "", ProfileOrigin.Server));
        else
            this.source = depositRepository.findDeposit(source.getSourceDepositNumber());
        // The DTO carries no target; detail responses fill it in later.
        target = null;

        {
            String serial = source.getSerial();
            // A string field is replaced and marked changed only when the DTO value is non-null
            // and differs. Because the fields start as "", a null or empty serial leaves the order
            // unchanged.
            if ((serial != null) && !this.serial.equals(serial)) {
                this.serial = serial;
                setChanged();
            }
        }

        {
            String status = source.getStatus();
            if ((status != null) && !this.status.equals(status)) {
                this.status = status;
                setChanged();
            }
        }

        {
            String description = source.getNote();
            if ((description != null) && !this.description.equals(description)) {
                this.description = description;
                setChanged();
            }
        }

        this.active = source.getDisable();

        {
            Date createdAt = source.getRegisterDate();
            // Dates follow the same rule, so a date equal to the epoch start counts as unchanged.
            if ((createdAt != null) && !this.createdAt.equals(createdAt)) {
                this.createdAt = createdAt;
                setChanged();
            }
        }

        {
            Date startedAt = source.getStartDate();
            if ((startedAt != null) && !this.startedAt.equals(startedAt)) {
                this.startedAt = startedAt;
                setChanged();
            }
        }

        // The counters are copied without change tracking and cast to int.
        this.successCount = (int) source.getSuccessTransactionCount();
        this.failureCount = (int) source.getFailedCount();
        this.suspendCount = (int) source.getSuspendedCount();
        this.imatureCount = (int) source.getUnProcessedCount();
    }

    /**
     * Stores this {@link StandingOrder}.
     */
    @Override
    public final void save() {
        persist(false, true);
    }

    /**
     * synchronized together with busy, so two threads cannot both start a request for one order.
     * Only "Detail" and "Cancel" are recognized, compared case-sensitively. Any other action
     * resets busy at once, so it does not block later calls.
     */
    public final synchronized void performAction(String action) {
        if (!busy) {
            busy = true;

            if (action.equals("Detail")) {
                // A detail request is built from the source account and the serial, and its result
                // goes to detailCallback.
                PendingExchange pendingExchange = new PendingExchange(
                        detailCallback,
                        RequestFactory.autoTransferDetailRequest(source, serial));
                SessionManager.getInstance().enqueueRequest(pendingExchange);
            } else if (action.equals("Cancel")) {
                // A cancel request needs only the serial.
                PendingExchange pendingExchange = new PendingExchange(
                        cancelCallback,
                        RequestFactory.cancelAutoTransferRequest(serial));
                SessionManager.getInstance().enqueueRequest(pendingExchange);
            } else busy = false;
        }
    }

    @Override
    public final void persist(boolean incremental, boolean persistRepository) {
        DatabaseManager.getInstance().open2();
        boolean updated = DatabaseManager.getInstance().update(StandingOrderRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();

        //noinspection Duplicates
        if (hasChanged() && updated && !incremental) clearChanged();
        // The changed flag is cleared only on a successful, non-incremental write of a changed
        // record. The repository is updated only when persistRepository is true, and it receives
        // null if the write failed.
        if (persistRepository)
            StandingOrderRepository.getInstance().update(updated ? this : null);
    }

    /**
     * Takes the status the bank now gives for this order (a fetch finds it already held) and
     * stores it.
     */
    final void takeStatus(String status) {
        this.status = status;
        // Passing persistRepository as false writes the row without pushing this order into the
        // repository list.
        persist(false, false);
    }

    public final String getName() {
        return name;
    }

    public final Account getSource() {
        return source;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        // source must be set, because its id is read directly; a null target is written as -1.
        contentValues.put("sourceid", source.getId());
        contentValues.put("targetid", target == null ? -1 : target.getId());
        contentValues.put("serial", serial);
        contentValues.put("status", status);
        contentValues.put("description", description);
        // SQLite keeps the boolean as 1 or 0, which the cursor constructor turns back into a
        // boolean with a non-zero test.
        contentValues.put("isactive", active);
        contentValues.put("createdat", String.valueOf(createdAt.getTime()));
        contentValues.put("startedat", String.valueOf(startedAt.getTime()));
        contentValues.put("successcount", successCount);
        contentValues.put("failurecount", failureCount);
        contentValues.put("suspendcount", suspendCount);
        contentValues.put("imaturecount", imatureCount);
        return contentValues;
    }

    public final Account getTarget() {
        return target;
    }

    public final String getSerial() {
        return serial;
    }

    public final String getStatus() {
        return status;
    }

    public final String getDescription() {
        return description;
    }

    public final Date getCreatedAt() {
        return createdAt;
    }

    public final Date getStartedAt() {
        return startedAt;
    }

    public final int getSuccessCount() {
        return successCount;
    }

    public final int getFailureCount() {
        return failureCount;
    }

    public final int getSuspendCount() {
        return suspendCount;
    }

    public final int getImmatureCount() {
        return imatureCount;
    }

    @Override
    public final String toString() {
        // The order is shown by its name, which is "" for orders built from a DTO because that
        // constructor never sets it.
        return name;
    }
}
