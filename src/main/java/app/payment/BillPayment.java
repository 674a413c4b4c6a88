/*
 * Pays a utility bill in two round trips to the server, each queued with SessionManager, and keeps
 * the state between them. payWithCard or payWithDeposit records the source and sends the bill code
 * and payment id. confirmCardPayment or confirmDepositPayment then sends the request tag, plus the
 * PIN, OTP and ticket on the deposit path. The busy flag makes every pay and confirm call a no-op
 * until clearBusy-style access$100 resets it. toJson and the JSON constructor carry the pending
 * request, while toContentValues and the Cursor constructor carry the stored row.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment of a utility bill by card or deposit, kept as a row of "billpayments". payWithCard or
 * payWithDeposit asks the server for the bill; the matching confirm call pays it, and only then is
 * the payment stored.
 */
public final class BillPayment extends Record {

    /**
     * Source types, as written to JSON under "SourceType".
     */
    public static final int SOURCE_CARD = 0;
    public static final int SOURCE_DEPOSIT = 1;

    /**
     * The request tag is read by both confirm calls and is written to and read from JSON under
     * "RequestTag"; in the shown code only the JSON constructor assigns it.
     */
    BillPaymentListener listener;
    String requestId;
    /**
     * True from the moment a pay or confirm call enqueues its request until access$100 clears it;
     * while true, those four calls return at once.
     */
    private boolean busy;
    private UtilityBill utilityBill;
    /**
     * These defaults give toJson and toContentValues a value for a payment that was built from an
     * id or restored from JSON; for example, a committedAt of Date(0) is written as "0".
     */
    private String paymentId = "";
    private BigDecimal amount = new BigDecimal(0);
    private Date committedAt = new Date(0);
    private String referenceNumber = "";
    /**
     * Starts as an empty set of requirements, so toJson and confirmDepositPayment have an object
     * to read before the server has asked for anything.
     */
    private PaymentRequirements requirements = new PaymentRequirements(new JSONObject());
    private int sourceType;
    private Account3 card;
    private Account deposit;

    public BillPayment() {
    }

    public BillPayment(Cursor cursor, UtilityBillRepository utilityBills) {
        super(cursor);
        this.utilityBill = (UtilityBill) utilityBills.findById(cursor.getInt(cursor.getColumnIndex("billingid")));
        this.paymentId = cursor.getString(cursor.getColumnIndex("paymentid"));
        // The amount and commit time are stored as text: the amount keeps BigDecimal's exact
        // digits, and committedat holds milliseconds that are parsed back with Long.parseLong.
        this.amount = new BigDecimal(cursor.getString(cursor.getColumnIndex("amount")));
        this.committedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("committedat"))));
        this.referenceNumber = cursor.getString(cursor.getColumnIndex("referralnumber"));
    }

    /**
     * A bill already stored under this id is reused; otherwise a new, unsaved bill holds the id.
     */
    public BillPayment(String paymentId, String billId, BillPaymentListener listener) {
        this.listener = listener;
        // The bill id is matched against stored bills by name or by code; when nothing matches, a
        // new UtilityBill is built around the id.
        final UtilityBill bill = UtilityBillRepository.getInstance().findByNameOrCode(billId);
        this.utilityBill = bill == null ? new UtilityBill(billId) : bill;
        this.paymentId = paymentId;
    }

    /**
     * Restores a payment written by toJson.
     */
    public BillPayment(JSONObject json, BillPaymentListener listener) {
        this.listener = listener;
        // A missing key throws at that put-back step and aborts the rest, so fields read earlier
        // keep their values and later ones stay at defaults; e.g. JSON without "RequestTag" leaves
        // requestId null and sourceType 0 (card).
        try {
            this.utilityBill = new UtilityBill(json.getString("BillingCode"));
            this.utilityBill.setName(json.getString("BillingName"));
            this.paymentId = json.getString("PaymentId");
            this.amount = new BigDecimal(json.getString("Amount"));
            this.requestId = json.getString("RequestTag");
            this.sourceType = json.getInt("SourceType");
            // Any source type other than SOURCE_CARD is looked up as a deposit.
            if (this.sourceType == SOURCE_CARD) {
                this.card = CardRepository.getInstance().findCard(json.getString("SourceNumber"));
            } else {
                this.deposit = DepositRepository.getInstance().findDeposit(json.getString("SourceNumber"));
            }
            this.requirements = new PaymentRequirements(json.getJSONObject("ConfirmationArgs"));
        } catch (JSONException ignore) {
        }
    }

    /**
     * Resets the in-flight flag, so pay and confirm calls are accepted again.
     */
    static void access$100(BillPayment payment) {
        payment.busy = false;
    }

    public UtilityBill getUtilityBill() {
        return this.utilityBill;
    }

    public String getPaymentId() {
        return this.paymentId;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public void setAmount(BigDecimal amount) {
        // A null amount is ignored. BigDecimal.equals also compares scale, so replacing 1.0 with
        // 1.00 counts as a change and calls setChanged.
        if (amount != null && !this.amount.equals(amount)) {
            this.amount = amount;
            setChanged();
        }
    }

    public void setCommittedAt(Date committedAt) {
        this.committedAt = committedAt;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    void setRequirements(PaymentRequirements requirements) {
        this.requirements = requirements;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public Account3 getCard() {
        return this.card;
    }

    public Account getDeposit() {
        return this.deposit;
    }

    public Account2 getSource() {
        // Picks the card or the deposit by sourceType; the other field is not consulted, so the
        // result is null if the chosen one was never set or not found.
        return this.sourceType == SOURCE_CARD ? (Account2) this.card : this.deposit;
    }

    // Names the bill screens read: the bill is its type, the source type tells card (0) from
    // deposit (1), the requirements hold the confirm screen's three inputs (PIN, OTP, ticket).
    public UtilityBill getBillType() {
        return this.utilityBill;
    }

    public int getType() {
        return this.sourceType;
    }

    public PaymentRequirements getInputOptions() {
        return this.requirements;
    }

    public PaymentRequirements getPayment() {
        return this.requirements;
    }

    /**
     * Builds a new JSONObject on each call via toJson.
     */
    public JSONObject getData() {
        return toJson();
    }

    /**
     * Asks the server for the bill, to be paid from the card. Ignored while a request is in flight.
     */
    public synchronized void payWithCard(Account3 card) {
        if (this.busy) {
            return;
        }
        this.busy = true;
        this.card = card;
        this.sourceType = SOURCE_CARD;
        // The card, bill code and payment id go into the request. The listener is told as soon as
        // the request is queued, before any reply arrives.
        SessionManager.getInstance().enqueueRequest(new PendingExchange(new DepositCallback(this),
                RequestFactory.cardBillPaymentRequest(card, this.utilityBill.getCode(), this.paymentId)));
        this.listener.onInsertDone();
    }

    public synchronized void payWithDeposit(Account deposit) {
        if (this.busy) {
            return;
        }
        this.busy = true;
        this.deposit = deposit;
        this.sourceType = SOURCE_DEPOSIT;
        SessionManager.getInstance().enqueueRequest(new PendingExchange(new BillCallback(this),
                RequestFactory.billPaymentRequest(deposit, this.utilityBill.getCode(), this.paymentId)));
        this.listener.onInsertDone();
    }

    /**
     * Pays a bill asked with payWithCard (or restored from its JSON).
     */
    public synchronized void confirmCardPayment() {
        if (this.busy) {
            return;
        }
        this.busy = true;
        SessionManager.getInstance().enqueueRequest(new PendingExchange(new SettlementCallback(this),
                RequestFactory.paymentStatusRequest(this.requestId, "null")));
        this.listener.onUpdateDone();
    }

    /**
     * Pays a bill asked with payWithDeposit, sending the PIN, OTP and ticket it requires.
     */
    public synchronized void confirmDepositPayment() {
        if (this.busy) {
            return;
        }
        this.busy = true;
        // The PIN, OTP and ticket are read from requirements at the moment of the call, so they
        // must be filled in before confirming.
        SessionManager.getInstance().enqueueRequest(new PendingExchange(new BillSettlementCallback(this),
                RequestFactory.otpTransferRequest(this.requestId, this.requirements.getPin(),
                        this.requirements.getOtp(), this.requirements.getTicket())));
        this.listener.onUpdateDone();
    }

    /**
     * Writes the keys that the JSON constructor reads.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("BillingCode", this.utilityBill.getCode());
            json.put("BillingName", this.utilityBill.getName());
            json.put("PaymentId", this.paymentId);
            json.put("Amount", String.valueOf(this.amount));
            // String.valueOf turns an unset request tag into the text "null", and the JSON
            // constructor reads that back as the string "null" rather than as null.
            json.put("RequestTag", String.valueOf(this.requestId));
            json.put("SourceType", this.sourceType);
            // With no resolved source, the literal text "null" is written as the number.
            json.put("SourceNumber", getSource() == null ? "null" : getSource().getNumber());
            json.put("ConfirmationArgs", this.requirements.toJson());
        } catch (JSONException ignore) {
        }
        return json;
    }

    /**
     * A payment not yet stored is inserted into BillPaymentRepository; a stored one is updated.
     */
    @Override
    public void persist(boolean keepChanged, boolean notifyRepository) {
        // An unsaved payment is handed to the repository's insert and returns there. A stored one
        // is updated between open2 and close. The changed flag is cleared only when the update
        // succeeded and keepChanged is false, and the repository is given this on success or null
        // on failure.
        if (!isPersisted()) {
            BillPaymentRepository.getInstance().insert(this, notifyRepository);
            return;
        }
        DatabaseManager.getInstance().open2();
        final boolean updated = DatabaseManager.getInstance().update(BillPaymentRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (hasChanged() && updated && !keepChanged) {
            clearChanged();
        }
        if (notifyRepository) {
            BillPaymentRepository.getInstance().update(updated ? this : null);
        }
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        // These column names and text forms match what the Cursor constructor reads back; the bill
        // is stored by its id only.
        values.put("billingid", this.utilityBill.getId());
        values.put("paymentid", this.paymentId);
        values.put("amount", String.valueOf(this.amount));
        values.put("committedat", String.valueOf(this.committedAt.getTime()));
        values.put("referralnumber", this.referenceNumber);
        return values;
    }

    @Override
    public String toString() {
        // The payment id is the text shown wherever the payment is rendered as a string.
        return this.paymentId;
    }
}
