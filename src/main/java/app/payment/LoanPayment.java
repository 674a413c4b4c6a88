/*
 * Carries one loan payment through two queued server steps. create sends the amount, loan and plan
 * code, and LoanPaymentCreateListener stores the returned request id and PaymentRequirements.
 * commit then sends that id with the PIN, OTP and ticket from those requirements, and
 * LoanPaymentCommitListener records the document number and the commit time. Each step reports to
 * the LoanPaymentCallback, and save stores the payment in the loanpayments table.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.bank.request.ExchangeCallback;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;

import java.math.BigDecimal;
import java.util.Date;

public final class LoanPayment extends Record
{
    /**
     * Set by create and commit and cleared by both listeners on result or error, so only one
     * request per payment is queued at a time.
     */
    boolean pending;
    PaymentRequirements details;
    String referenceId;
    ExchangeCallback createListener;
    ExchangeCallback commitListener;
    LoanPaymentCallback callback;
    String referralNumber;
    Date committedAt;
    private Loan loan;
    private BigDecimal amount;
    private String description;
    private String planCode;

    public LoanPayment() {
        this.amount = new BigDecimal(-1);
        this.createListener = new LoanPaymentCreateListener(this);
        this.commitListener = new LoanPaymentCommitListener(this);
    }

    /**
     * planCode must be non-null, since equals is called on it directly.
     */
    public LoanPayment(final Loan loan, final BigDecimal amount, String planCode, final LoanPaymentCallback callback) {
        this.amount = new BigDecimal(-1);
        this.createListener = new LoanPaymentCreateListener(this);
        this.commitListener = new LoanPaymentCommitListener(this);
        this.loan = loan;
        this.amount = amount;
        // an empty plan code is sent as the all-zero code
        if (planCode.equals("")) {
            planCode = "0-0-0-0";
        }
        this.planCode = planCode;
        this.callback = callback;
    }

    /**
     * Restores a stored payment and resolves its loan by id from LoanCache. Plan code, request id,
     * requirements and callback have no columns, so they stay unset on a restored payment.
     */
    public LoanPayment(final Cursor cursor, final LoanCache loanCache) {
        super(cursor);
        this.amount = new BigDecimal(-1);
        this.createListener = new LoanPaymentCreateListener(this);
        this.commitListener = new LoanPaymentCommitListener(this);
        this.loan = (Loan) loanCache.findById(cursor.getInt(cursor.getColumnIndex("loanid")));
        this.referralNumber = cursor.getString(cursor.getColumnIndex("referralnumber"));
        this.amount = new BigDecimal(cursor.getString(cursor.getColumnIndex("amount")));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
        this.committedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("committedat"))));
    }

    @Override
    public final void save() {
        DatabaseManager.getInstance().open();
        // A failed write keeps the change flag, and LoanPaymentStore receives null instead of this
        // payment.
        final boolean update = DatabaseManager.getInstance().update(LoanPaymentStore.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (this.hasChanged() && update) {
            this.clearChanged();
        }
        final LoanPaymentStore instance = LoanPaymentStore.getInstance();
        LoanPayment item;
        if (!update) {
            item = null;
        }
        else {
            item = this;
        }
        instance.update(item);
    }

    @Override
    public final void persist(final boolean keepChanged, final boolean updateCache) {
    }

    @Override
    public final ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("loanid", this.loan.getId());
        contentValues.put("referralnumber", this.referralNumber);
        contentValues.put("amount", String.valueOf(this.amount));
        contentValues.put("description", this.description);
        contentValues.put("committedat", String.valueOf(this.committedAt.getTime()));
        return contentValues;
    }

    public final Loan getLoan() {
        return this.loan;
    }

    public final String getReferralNumber() {
        return this.referralNumber;
    }

    public final BigDecimal getAmount() {
        return this.amount;
    }

    public final synchronized void create() {
        if (!this.pending) {
            this.pending = true;
            final PendingExchange pendingExchange = new PendingExchange(this.createListener, RequestFactory.loanPaymentRequest(this.amount, this.loan, this.planCode));
            SessionManager.getInstance().enqueueRequest(pendingExchange);
            this.callback.onCreateStarted();
        }
    }

    /**
     * Must follow a successful create, because the request reads referenceId and details, and only
     * the create listener sets them.
     */
    public final synchronized void commit() {
        if (!this.pending) {
            this.pending = true;
            final PendingExchange pendingExchange = new PendingExchange(this.commitListener, RequestFactory.otpTransferRequest(this.referenceId, this.details.getPin(), this.details.getOtp(), this.details.getTicket()));
            SessionManager.getInstance().enqueueRequest(pendingExchange);
            this.callback.onCommitStarted();
        }
    }

    @Override
    public final String toString() {
        return this.referralNumber;
    }
}
