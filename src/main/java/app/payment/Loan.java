/*
 * Models one loan as a database row that can be built three ways: from a stored cursor row, from a
 * server loan summary, or from a full loan record plus a name. updateFrom copies server values
 * field by field and raises the change flag only where a value differs. persist writes the row
 * through DatabaseManager, clears that flag on success and hands the loan to LoanCache.
 * scheduleRefresh queues at most one loan request at a time, and LoanUpdateListener applies the
 * reply through updateFrom and then clears refreshScheduled.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.ixnolin.banking.dto.BaseLoanDto;
import com.ixnolin.banking.dto.LoanDto;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public final class Loan extends Record {
    private static final Logger logger;
    /**
     * Guards scheduleRefresh so that only one refresh request per loan is queued.
     * LoanUpdateListener resets it to false after either a result or an error, and that is the
     * only place it is cleared.
     */
    boolean refreshScheduled;
    private String number;
    private String name;
    private BigDecimal amount;
    private String status;
    private int immatureCount;
    private int overdueCount;
    private int payedOffCount;
    private BigDecimal overdueAmount;
    /**
     * principalAmount, interestAmount, feeAmount, paidAmount, remainingAmount and paymentCount are
     * private, and only the constructors assign them, each to its default. They are not among the
     * stored columns, so their getters always return those defaults.
     */
    private BigDecimal principalAmount;
    private BigDecimal interestAmount;
    private BigDecimal feeAmount;
    private BigDecimal penaltyAmount;
    private BigDecimal paidAmount;
    private BigDecimal remainingAmount;
    private int paymentCount;
    /**
     * Holds the default date when the delay of the first unpaid installment is 0, and otherwise
     * the current time moved back that many days. It is stored as epoch milliseconds in text form.
     */
    private Date nextInstallmentAt;
    private Date updatedAt;
    private boolean removed;
    /**
     * Server for a loan built from a summary, and Client after the no-arg constructor or
     * updateFrom. A stored row keeps whatever value was saved.
     */
    private ProfileOrigin ownership;
    /**
     * setDetailAvailable changes this without raising the change flag, unlike the other setters.
     */
    private boolean detailAvailable;

    public Loan() {
        super();
        this.ownership = ProfileOrigin.Client;
        this.number = (String)Defaults.defaultFor(String.class);
        this.name = (String)Defaults.defaultFor(String.class);
        this.amount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.status = (String)Defaults.defaultFor(String.class);
        this.immatureCount = (int)Defaults.defaultFor(Integer.class);
        this.overdueCount = (int)Defaults.defaultFor(Integer.class);
        this.payedOffCount = (int)Defaults.defaultFor(Integer.class);
        this.overdueAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.principalAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.interestAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.feeAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.penaltyAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.paidAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.remainingAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.paymentCount = (int)Defaults.defaultFor(Integer.class);
        this.nextInstallmentAt = (Date)Defaults.defaultFor(Date.class);
        this.updatedAt = (Date)Defaults.defaultFor(Date.class);
    }

    /**
     * Rebuilds a loan from a row read with columnNames, so every one of those columns must be in
     * the cursor. The defaults are assigned first and then overwritten, which is how the fields
     * without a column keep their defaults.
     */
    public Loan(final Cursor cursor) {
        super(cursor);
        this.number = (String)Defaults.defaultFor(String.class);
        this.name = (String)Defaults.defaultFor(String.class);
        this.amount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.status = (String)Defaults.defaultFor(String.class);
        this.immatureCount = (int)Defaults.defaultFor(Integer.class);
        this.overdueCount = (int)Defaults.defaultFor(Integer.class);
        this.payedOffCount = (int)Defaults.defaultFor(Integer.class);
        this.overdueAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.principalAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.interestAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.feeAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.penaltyAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.paidAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.remainingAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.paymentCount = (int)Defaults.defaultFor(Integer.class);
        this.nextInstallmentAt = (Date)Defaults.defaultFor(Date.class);
        this.updatedAt = (Date)Defaults.defaultFor(Date.class);
        this.number = cursor.getString(cursor.getColumnIndex("number"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        // Amounts are stored as BigDecimal text, so parsing brings back the exact value, scale
        // included: a stored "12.50" reads back as 12.50, not 12.5.
        this.amount = new BigDecimal(cursor.getString(cursor.getColumnIndex("amount")));
        this.status = cursor.getString(cursor.getColumnIndex("status"));
        this.immatureCount = cursor.getInt(cursor.getColumnIndex("immaturecount"));
        this.overdueCount = cursor.getInt(cursor.getColumnIndex("overduedcount"));
        this.payedOffCount = cursor.getInt(cursor.getColumnIndex("payedoffcount"));
        this.nextInstallmentAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("nextinstallmentat"))));
        this.overdueAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex("overduedamount")));
        this.penaltyAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex("penaltysamount")));
        // Flags are read as integers, and any nonzero value counts as true.
        this.removed = (cursor.getInt(cursor.getColumnIndex("isremoved")) != 0);
        this.updatedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("updatedat"))));
        // valueOf must accept the text that toContentValues wrote with toString, so those two must
        // stay matched.
        this.ownership = ProfileOrigin.valueOf(cursor.getString(cursor.getColumnIndex("ownership")));
        this.detailAvailable = (cursor.getInt(cursor.getColumnIndex("detailavailable")) != 0);
    }

    /**
     * Builds a loan from a server summary. Only number, amount, status and the detail flag come
     * from the DTO. The name stays at its default, updatedAt is the current time and ownership is
     * Server. These direct assignments do not call setChanged.
     */
    public Loan(final BaseLoanDto baseLoanDto) {
        this.number = (String)Defaults.defaultFor(String.class);
        this.name = (String)Defaults.defaultFor(String.class);
        this.amount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.status = (String)Defaults.defaultFor(String.class);
        this.immatureCount = (int)Defaults.defaultFor(Integer.class);
        this.overdueCount = (int)Defaults.defaultFor(Integer.class);
        this.payedOffCount = (int)Defaults.defaultFor(Integer.class);
        this.overdueAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.principalAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.interestAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.feeAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.penaltyAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.paidAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.remainingAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.paymentCount = (int)Defaults.defaultFor(Integer.class);
        this.nextInstallmentAt = (Date)Defaults.defaultFor(Date.class);
        this.updatedAt = (Date)Defaults.defaultFor(Date.class);
        this.number = baseLoanDto.getLoanNumber();
        this.amount = new BigDecimal(baseLoanDto.getAmount());
        this.status = baseLoanDto.getStatus();
        this.updatedAt = Calendar.getInstance().getTime();
        this.ownership = ProfileOrigin.Server;
        this.detailAvailable = baseLoanDto.getDetailAvailable();
    }

    @Override
    public final void save() {
        this.persist(false, true);
    }

    @Override
    public final void persist(final boolean keepChanged, final boolean updateCache) {
        DatabaseManager.getInstance().open();
        final boolean update = DatabaseManager.getInstance().update(LoanCache.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        // The flag is cleared only when the write succeeded and keepChanged is false. With
        // keepChanged true it stays set, so hasChanged still reports the loan after it is stored.
        if (this.hasChanged() && update && !keepChanged) {
            this.clearChanged();
        }
        if (updateCache) {
            final LoanCache instance = LoanCache.getInstance();
            Loan item;
            // On a failed write LoanCache.update receives null instead of this loan.
            if (!update) {
                item = null;
            }
            else {
                item = this;
            }
            instance.update(item);
        }
    }

    /**
     * Lists every column the Cursor constructor reads. The names other than _id are the keys that
     * toContentValues writes, so a new stored field needs an entry in all three places.
     */
    public static String[] columnNames() {
        return new String[] { "_id", "number", "name", "amount", "status", "immaturecount", "overduedcount", "payedoffcount", "nextinstallmentat", "overduedamount", "penaltysamount", "isremoved", "updatedat", "ownership", "detailavailable" };
    }

    @Override
    public final ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("number", this.number);
        contentValues.put("name", this.name);
        contentValues.put("amount", String.valueOf(this.amount));
        contentValues.put("status", this.status);
        contentValues.put("immaturecount", this.immatureCount);
        contentValues.put("overduedcount", this.overdueCount);
        contentValues.put("payedoffcount", this.payedOffCount);
        contentValues.put("nextinstallmentat", String.valueOf(this.nextInstallmentAt.getTime()));
        contentValues.put("overduedamount", String.valueOf(this.overdueAmount));
        contentValues.put("penaltysamount", String.valueOf(this.penaltyAmount));
        contentValues.put("isremoved", this.removed);
        contentValues.put("updatedat", String.valueOf(this.updatedAt.getTime()));
        contentValues.put("ownership", this.ownership.toString());
        contentValues.put("detailavailable", this.detailAvailable);
        return contentValues;
    }

    /**
     * Going through the setters raises the change flag for each value that differs from the
     * default, so a new loan counts as changed until it is persisted with keepChanged false.
     */
    public static Loan newLoan(final String number, final String name) {
        final Loan loan = new Loan();
        loan.setNumber(number);
        loan.setName(name);
        return loan;
    }

    /**
     * The defaults are set first because updateFrom calls equals on each current value before
     * replacing it.
     */
    public Loan(final LoanDto loanDto, final String name) {
        this.number = (String)Defaults.defaultFor(String.class);
        this.name = (String)Defaults.defaultFor(String.class);
        this.amount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.status = (String)Defaults.defaultFor(String.class);
        this.immatureCount = (int)Defaults.defaultFor(Integer.class);
        this.overdueCount = (int)Defaults.defaultFor(Integer.class);
        this.payedOffCount = (int)Defaults.defaultFor(Integer.class);
        this.overdueAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.principalAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.interestAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.feeAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.penaltyAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.paidAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.remainingAmount = (BigDecimal)Defaults.defaultFor(BigDecimal.class);
        this.paymentCount = (int)Defaults.defaultFor(Integer.class);
        this.nextInstallmentAt = (Date)Defaults.defaultFor(Date.class);
        this.updatedAt = (Date)Defaults.defaultFor(Date.class);
        this.updateFrom(loanDto, name);
    }

    /**
     * Copies a full server record into this loan. Each field is replaced only if the new value
     * differs, and that raises the change flag. An amount of 100.00 against a stored 100.00 leaves
     * the flag alone, but 100.0 against 100.00 raises it, because BigDecimal.equals also compares
     * scale.
     */
    void updateFrom(final LoanDto loanDto, final String name) {
        this.setName(name);
        this.setNumber(loanDto.getLoanNumber());
        final BigDecimal newAmount = new BigDecimal(loanDto.getAmount());
        if (!this.amount.equals(newAmount)) {
            this.amount = newAmount;
            this.setChanged();
        }
        String newStatus;
        // A null status becomes the default string, so it does not throw and it replaces any
        // earlier status. LoanUpdateListener fills in the old status beforehand to keep it.
        if ((newStatus = loanDto.getStatus()) == null) {
            newStatus = (String)Defaults.defaultFor(String.class);
        }
        if (!this.status.equals(newStatus)) {
            this.status = newStatus;
            this.setChanged();
        }
        final int countOfImmatureUnpaid = loanDto.getCountOfImmatureUnpaid();
        if (this.immatureCount != countOfImmatureUnpaid) {
            this.immatureCount = countOfImmatureUnpaid;
            this.setChanged();
        }
        final int countOfMaturedUnpaid = loanDto.getCountOfMaturedUnpaid();
        if (this.overdueCount != countOfMaturedUnpaid) {
            this.overdueCount = countOfMaturedUnpaid;
            this.setChanged();
        }
        final int countOfPaid = loanDto.getCountOfPaid();
        if (this.payedOffCount != countOfPaid) {
            this.payedOffCount = countOfPaid;
            this.setChanged();
        }
        if (loanDto.getDelayForFirstUnpaid() == 0) {
            this.setNextInstallmentAt((Date)Defaults.defaultFor(Date.class));
        }
        else {
            // the first unpaid installment fell due that many days ago
            final Calendar instance = Calendar.getInstance();
            // Because this starts from the current time, two updates a moment apart give different
            // millisecond values, so a nonzero delay raises the change flag on nearly every
            // update. A delay of 3 gives the current time of day three days back.
            instance.add(5, loanDto.getDelayForFirstUnpaid() * -1);
            this.setNextInstallmentAt(instance.getTime());
        }
        final BigDecimal newOverdueAmount = new BigDecimal(loanDto.getTotalMaturedUnpaidAmount());
        if (!this.overdueAmount.equals(newOverdueAmount)) {
            this.overdueAmount = newOverdueAmount;
            this.setChanged();
        }
        final BigDecimal newPenaltyAmount = new BigDecimal(loanDto.getPenalty());
        if (!this.penaltyAmount.equals(newPenaltyAmount)) {
            this.penaltyAmount = newPenaltyAmount;
            this.setChanged();
        }
        // ownership and updatedAt are always overwritten without raising the flag, so they alone
        // never make hasChanged true.
        this.ownership = ProfileOrigin.Client;
        Date date;
        if ((date = Calendar.getInstance().getTime()) == null) {
            date = (Date)Defaults.defaultFor(Date.class);
        }
        this.updatedAt = date;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * A null becomes the default string, and the flag is raised only when the value differs. This
     * needs the current number to be non-null already.
     */
    private void setNumber(String number) {
        if (number == null) {
            number = (String)Defaults.defaultFor(String.class);
        }
        if (!this.number.equals(number)) {
            this.number = number;
            this.setChanged();
        }
    }

    public final void setName(String name) {
        if (name == null) {
            name = (String)Defaults.defaultFor(String.class);
        }
        if (!this.name.equals(name)) {
            this.name = name;
            this.setChanged();
        }
    }

    public final BigDecimal getAmount() {
        return this.amount;
    }

    public final String getStatus() {
        return this.status;
    }

    public final int getImmatureCount() {
        return this.immatureCount;
    }

    public final int getOverdueCount() {
        return this.overdueCount;
    }

    public final int getPayedOffCount() {
        return this.payedOffCount;
    }

    public final BigDecimal getOverdueAmount() {
        return this.overdueAmount;
    }

    public final BigDecimal getPrincipalAmount() {
        return this.principalAmount;
    }

    public final BigDecimal getInterestAmount() {
        return this.interestAmount;
    }

    public final BigDecimal getFeeAmount() {
        return this.feeAmount;
    }

    public final BigDecimal getPenaltyAmount() {
        return this.penaltyAmount;
    }

    public final BigDecimal getPaidAmount() {
        return this.paidAmount;
    }

    public final BigDecimal getRemainingAmount() {
        return this.remainingAmount;
    }

    public final int getPaymentCount() {
        return this.paymentCount;
    }

    @Override
    public final String toString() {
        return this.number;
    }

    public final Date getNextInstallmentAt() {
        return this.nextInstallmentAt;
    }

    /**
     * A null becomes the default date. The flag is raised only when the millisecond values differ,
     * so an equal instant in a new Date object changes nothing.
     */
    private void setNextInstallmentAt(Date date) {
        if (date == null) {
            date = (Date)Defaults.defaultFor(Date.class);
        }
        if (this.nextInstallmentAt.getTime() != date.getTime()) {
            this.nextInstallmentAt = date;
            this.setChanged();
        }
    }

    public final boolean isRemoved() {
        return this.removed;
    }

    /**
     * Only the isremoved column can make removed true, so this raises the flag only for a loan
     * read back as removed.
     */
    public final void clearRemoved() {
        if (this.removed) {
            this.removed = false;
            this.setChanged();
        }
    }

    public final Date getUpdatedAt() {
        return this.updatedAt;
    }

    public final ProfileOrigin getOwnership() {
        return this.ownership;
    }

    public final boolean isDetailAvailable() {
        return this.detailAvailable;
    }

    public final void setDetailAvailable(final boolean detailAvailable) {
        this.detailAvailable = detailAvailable;
    }

    /**
     * Being synchronized together with refreshScheduled stops repeated calls from queueing a
     * second request while one is in flight. The reply goes to a LoanUpdateListener bound to this
     * loan.
     */
    public final synchronized void scheduleRefresh() {
        if (!this.refreshScheduled) {
            this.refreshScheduled = true;
            final PendingExchange pendingExchange = new PendingExchange(new LoanUpdateListener(this), RequestFactory.loanTransactionRequest(this));
            SessionManager.getInstance().enqueueRequest(pendingExchange);
        }
    }

    static {
        logger = LoggerFactory.getLogger(SessionManager.class);
    }
}
