/*
 * Holds one transfer or payment through two server round trips and between screens. Accounts are
 * kept both as objects and as number tags; the tags are what the database row keeps, and getSource
 * and getTarget resolve the objects from them lazily. The transaction type decides the paths:
 * whether source and target are cards or deposits, which command transferCommand builds, and
 * whether execute sends a payment id or the PIN, OTP and ticket. A busy flag turns submit and
 * execute into no-ops while a request is in flight, until clearBusy resets it.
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
import app.session.message.RequestMessage;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A transfer or payment, kept as a row of "transactions" and carried between screens as JSON.
 * submit() sends the transfer command; the reply fills trackingCode and requirements. execute()
 * then sends the confirmation against trackingCode, and the reply fills referenceCode.
 */
public final class TransferRequest extends Record {

    TransactionType type;
    PaymentListener listener;
    String trackingCode;
    /**
     * Starts empty so execute and toJson have an object before the server's reply fills it.
     */
    PaymentRequirements requirements = new PaymentRequirements(new JSONObject());
    String referenceCode;
    Date confirmedAt;
    /**
     * Takes the holder's name from a transfer reply and gives it to the target account.
     */
    final OwnerName text = new OwnerName();
    private boolean busy;
    /**
     * Each account object is paired with a tag. setSource and setDestination(Account2) keep the
     * pair in step; the String setters change only the tag.
     */
    private Account2 source;
    private String sourceTag;
    private Account2 target;
    private String targetTag;
    private BigDecimal amount = new BigDecimal(0);
    private String description = "";
    /**
     * Defaults to an empty object, so transferCommand fails with JSONException, not
     * NullPointerException, when a required detail was never set.
     */
    private JSONObject details = new JSONObject();

    final class OwnerName {
        /**
         * Does nothing until a target account exists.
         */
        void setText(String name) {
            if (target != null) {
                target.setName(name);
            }
        }
    }

    public TransferRequest() {
    }

    public TransferRequest(TransactionType type) {
        // Only this constructor stamps the time. Without it confirmedAt stays null, and
        // toContentValues then writes the time of the write.
        this.type = type;
        this.confirmedAt = new Date();
    }

    public TransferRequest(TransactionType type, PaymentListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * The accounts are read back by number after the card and deposit repositories have loaded,
     * so loading the store never opens another table while this one is open.
     */
    public TransferRequest(Cursor cursor) {
        super(cursor);
        this.type = TransactionType.valueOf(cursor.getString(cursor.getColumnIndex("type")));
        this.sourceTag = cursor.getString(cursor.getColumnIndex("sourcetag"));
        this.targetTag = cursor.getString(cursor.getColumnIndex("targettag"));
        this.amount = new BigDecimal(cursor.getString(cursor.getColumnIndex("amount")));
        // committedat holds milliseconds as text; referralnumber becomes the reference code.
        this.confirmedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("committedat"))));
        this.referenceCode = cursor.getString(cursor.getColumnIndex("referralnumber"));
        this.description = cursor.getString(cursor.getColumnIndex("description"));
    }

    /**
     * Restores a transfer written by toJson, with the accounts looked up by number; an unknown
     * number becomes a new client-owned account.
     */
    public TransferRequest(JSONObject json, PaymentListener listener) {
        // Source and target are looked up as cards or deposits by type: the source is a card for
        // the four card types, and the target only for TransferCCT. A missing key aborts the rest,
        // so e.g. JSON without "Amount" leaves the amount at zero and the tracking code null.
        this.listener = listener;
        try {
            this.type = TransactionType.valueOf(json.getString("TransactionType"));
            setSource(findAccount(json.getString("SourceNumber"), isCardSource(this.type)));
            if (json.has("TargetNumber")) {
                setDestination(findAccount(json.getString("TargetNumber"), this.type == TransactionType.TransferCCT));
                // TargetName is read only when TargetNumber is present, matching what toJson
                // writes.
                this.target.setName(json.getString("TargetName"));
            }
            this.amount = new BigDecimal(json.getString("Amount"));
            this.trackingCode = json.getString("RequestTag");
            this.requirements = new PaymentRequirements(json.getJSONObject("ConfirmationArgs"));
            this.details = json.getJSONObject("Details");
            this.description = json.getString("Description");
        } catch (JSONException ignore) {
        }
    }

    /**
     * These four types draw from a card; every other type draws from a deposit in submit and
     * execute.
     */
    private static boolean isCardSource(TransactionType type) {
        return type == TransactionType.TransferCCT || type == TransactionType.TransferCDT
                || type == TransactionType.TransferCIT || type == TransactionType.PaymentShop;
    }

    /**
     * An unknown number yields a new client-owned account, so the restored transfer has a non-null
     * account.
     */
    private static Account2 findAccount(String number, boolean card) {
        if (card) {
            Account3 found = CardRepository.getInstance().findCard(number);
            return found != null ? found : Account3.create(number, ProfileOrigin.Client);
        }
        Account found = DepositRepository.getInstance().findDeposit(number);
        return found != null ? found : Account.create(number, ProfileOrigin.Client);
    }

    /**
     * Resets the in-flight flag so submit and execute are accepted again.
     */
    static void clearBusy(TransferRequest request) {
        request.busy = false;
    }

    public TransactionType getType() {
        return this.type;
    }

    public Account2 getSource() {
        // For card types and PaymentBill the tag is first tried as a card number, then as a
        // deposit number. A found account is cached. While nothing is found, each call repeats the
        // lookup.
        if (this.source == null && this.sourceTag != null) {
            this.source = isCardSource(this.type) || this.type == TransactionType.PaymentBill
                    ? CardRepository.getInstance().findCard(this.sourceTag) : null;
            if (this.source == null) {
                this.source = DepositRepository.getInstance().findDeposit(this.sourceTag);
            }
        }
        return this.source;
    }

    public void setSource(Account2 source) {
        this.source = source;
        this.sourceTag = source == null ? null : source.getNumber();
    }

    public Account2 getSourceAccount() {
        return getSource();
    }

    public void setSourceAccount(Account2 source) {
        setSource(source);
    }

    public void setCard(Account3 card) {
        setSource(card);
    }

    /**
     * Payments have no target account; their target tag holds the bill id, loan number or the
     * service's first parameter.
     */
    public Account2 getTarget() {
        // Only types whose name starts with "Transfer" resolve a target. TransferCCT looks up a
        // card and the others a deposit. A PaymentBill with a bill id in the tag returns null
        // here.
        if (this.target == null && this.targetTag != null && this.type.name().startsWith("Transfer")) {
            this.target = this.type == TransactionType.TransferCCT
                    ? CardRepository.getInstance().findCard(this.targetTag)
                    : DepositRepository.getInstance().findDeposit(this.targetTag);
        }
        return this.target;
    }

    public Account2 getDestination() {
        return getTarget();
    }

    public void setDestination(Account2 target) {
        this.target = target;
        this.targetTag = target == null ? null : target.getNumber();
    }

    public void setDestinationAccount(Account2 target) {
        setDestination(target);
    }

    public void setDestination(String tag) {
        // Changes only the tag. An already resolved target stays cached, so getTarget keeps
        // returning that old account.
        this.targetTag = tag;
    }

    public void setDestinationNumber(String tag) {
        this.targetTag = tag;
    }

    public void setParameterValue(String value) {
        this.targetTag = value;
    }

    public String getBillId() {
        return this.targetTag;
    }

    public String getLoanNumber() {
        return this.targetTag;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * The fields a transfer needs beyond source, target and amount: IBAN and Name for ACH;
     * NameFrst, NameLast, Telphone and IBAN for RTG; TermSize, Count, StartsAt and TermType for a
     * standing order; IBAN for a card to IBAN transfer.
     */
    public void setDetails(JSONObject details) {
        this.details = details;
    }

    public void setExtras(JSONObject details) {
        this.details = details;
    }

    public void setPaymentId(String paymentId) {
        // The payment id is kept in description, so it is stored in the description column and
        // read back by getClientNote.
        this.description = paymentId;
    }

    public String getClientNote() {
        return this.description;
    }

    public String getReferenceNumber() {
        return this.referenceCode;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceCode = referenceNumber;
    }

    public void setReferralNumber(String referralNumber) {
        this.referenceCode = referralNumber;
    }

    public String getTrackingCode() {
        return this.trackingCode;
    }

    public Date getDate() {
        return this.confirmedAt;
    }

    public int getTransactionId() {
        return getId();
    }

    public int getCornId() {
        return getId();
    }

    /**
     * Which of the four extra confirmation fields (PIN, OTP, ticket, payment id) the server asked for.
     */
    public PaymentRequirements getConstraints() {
        return this.requirements;
    }

    /**
     * The values entered for the extra confirmation fields; execute() sends them.
     */
    public PaymentRequirements getDetails() {
        return this.requirements;
    }

    /**
     * Sends the transfer command, with args (or, when null, the details set before) supplying
     * the extra fields. Ignored while a request of this transfer is in flight.
     */
    public synchronized void submit(JSONObject args) {
        // The busy check comes before args replace details, so a call made while busy keeps the
        // earlier details. If building the command fails, busy is reset and the listener gets the
        // error instead of a start notice.
        if (this.busy) {
            return;
        }
        if (args != null) {
            this.details = args;
        }
        this.busy = true;
        final boolean card = isCardSource(this.type);
        final RequestMessage message;
        try {
            message = transferCommand();
        } catch (JSONException e) {
            this.busy = false;
            this.listener.onPaymentFailed(e);
            return;
        }
        // Card-source types get the card callback and the others the transfer callback, by the
        // same split that execute uses.
        final ExchangeCallback callback = card ? new PaymentCallback2(this) : new TransferCallback(this);
        SessionManager.getInstance().enqueueRequest(new PendingExchange(callback, message));
        this.listener.onPaymentStarted();
    }

    /**
     * Each type needs its own extra details and casts: ACH, RTG and standing orders need a deposit
     * source; the three card types need a card source. A missing detail key throws JSONException
     * to submit. Types with no case here, such as payments, throw UnsupportedOperationException.
     */
    private RequestMessage transferCommand() throws JSONException {
        switch (this.type) {
            case TransferNFT:
                return RequestFactory.accountTransferRequest(this.source.getNumber(), this.target.getNumber(), this.amount);
            case TransferACH:
                return RequestFactory.achTransferRequest((Account) this.source, this.details.getString("Name"),
                        this.details.getString("IBAN"), this.amount);
            case TransferRTG:
                return RequestFactory.realTimeTransferRequest((Account) this.source, this.details.getString("NameFrst"),
                        this.details.getString("NameLast"), this.details.getString("Telphone"),
                        this.details.getString("IBAN"), this.amount);
            case TransferSOT:
                return RequestFactory.autoTransferRequest((Account) this.source, (Account) this.target, this.amount,
                        this.details.getString("TermSize"), this.details.getString("Count"),
                        this.details.getString("StartsAt"), this.details.getString("TermType"));
            case TransferCCT:
                return RequestFactory.cardToCardTransferRequest((Account3) this.source, (Account3) this.target, this.amount);
            case TransferCDT:
                return RequestFactory.cardToDepositTransferRequest((Account3) this.source, (Account) this.target, this.amount);
            case TransferCIT:
                return RequestFactory.cardToIbanTransferRequest((Account3) this.source, this.details.getString("IBAN"), this.amount);
            default:
                throw new UnsupportedOperationException(String.valueOf(this.type));
        }
    }

    /**
     * Sends the confirmation of a submitted transfer: the payment id for a card transfer, the
     * PIN, OTP and ticket for the others.
     */
    public synchronized void execute() {
        if (this.busy) {
            return;
        }
        this.busy = true;
        final PendingExchange exchange;
        // Both paths confirm against the tracking code from submit's reply. Card types send only
        // the payment id; the others send PIN, OTP and ticket.
        if (isCardSource(this.type)) {
            exchange = new PendingExchange(new PaymentConfirmCallback2(this),
                    RequestFactory.paymentStatusRequest(this.trackingCode, this.requirements.getPaymentId()));
        } else {
            exchange = new PendingExchange(new TransferConfirmCallback(this),
                    RequestFactory.otpTransferRequest(this.trackingCode, this.requirements.getPin(),
                            this.requirements.getOtp(), this.requirements.getTicket()));
        }
        SessionManager.getInstance().enqueueRequest(exchange);
        this.listener.onTransferStarted();
    }

    /**
     * Writes the keys that the JSON constructor reads.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("TransactionType", this.type.name());
            // The source object is written directly, not through getSource, so it must have been
            // set or resolved first.
            json.put("SourceNumber", this.source.getNumber());
            if (this.target != null) {
                json.put("TargetNumber", this.target.getNumber());
                json.put("TargetName", this.target.getName());
            }
            json.put("Amount", String.valueOf(this.amount));
            // An unset tracking code is written as the text "null".
            json.put("RequestTag", String.valueOf(this.trackingCode));
            json.put("ConfirmationArgs", this.requirements.toJson());
            // A null details object is written as an empty object, so the JSON constructor's
            // getJSONObject("Details") finds it.
            json.put("Details", this.details == null ? new JSONObject() : this.details);
            json.put("Description", this.description);
        } catch (JSONException ignore) {
        }
        return json;
    }

    public JSONObject getReference() {
        return toJson();
    }

    /**
     * A row not yet stored is inserted into TransactionStore; a stored one is updated.
     */
    @Override
    public void persist(boolean keepChanged, boolean notifyStore) {
        // Unsaved rows go to TransactionStore.insert and return. Stored ones are updated between
        // open2 and close; the changed flag is cleared only on a successful update when
        // keepChanged is false, and the store is given this on success or null on failure.
        if (!isPersisted()) {
            TransactionStore.getInstance().insert(this, notifyStore);
            return;
        }
        DatabaseManager.getInstance().open2();
        final boolean updated = DatabaseManager.getInstance().update(TransactionStore.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (hasChanged() && updated && !keepChanged) {
            clearChanged();
        }
        if (notifyStore) {
            TransactionStore.getInstance().update(updated ? this : null);
        }
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        // The fields are read directly, not through getSource or getTarget, so for a row read from
        // the cursor and written back before either getter runs, both ids are written as 0 while
        // the tags are kept.
        values.put("sourceid", this.source == null ? 0 : this.source.getId());
        values.put("sourcetag", this.sourceTag);
        values.put("targetid", this.target == null ? 0 : this.target.getId());
        values.put("targettag", this.targetTag);
        values.put("type", this.type.name());
        values.put("amount", String.valueOf(this.amount));
        values.put("committedat", String.valueOf((this.confirmedAt == null ? new Date() : this.confirmedAt).getTime()));
        values.put("referralnumber", this.referenceCode);
        values.put("description", this.description);
        return values;
    }

    @Override
    public String toString() {
        // Shows the type's name, or "null" when no type was given.
        return String.valueOf(this.type);
    }
}
