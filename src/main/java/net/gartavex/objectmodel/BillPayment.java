/*
 * Models one utility bill payment and carries it through a two-step server exchange, plus storage
 * as a database row and as JSON. execute(Card) or execute(Deposit) sends a payment request
 * asynchronously. The matching command subscriber fills in the bill name, title, amount and
 * request tag, and for deposits the confirmation arguments. confirmOnCard or confirmOnDeposit then
 * sends that request tag back. Its success handler sets the referral number and commit time,
 * stores the bill if it is not yet known, and saves this payment. The _isExchangeInProgress flag
 * is set by the synchronized start methods and cleared in every callback, so only one exchange
 * runs at a time; the event handler hears of each start, completion and failure.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.CardBillPaymentDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositBillPaymentDto;
import com.ixnolin.ebank.mobilebanking.api.utilites.ParameterUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillPayment extends Entity {

    /**
     * getContentValues, serialize and both execute methods read this bill's id or code, so it must
     * be set before any of them is called.
     */
    private UtilityBill _utiltiyBill;
    /**
     * These four fields start non-null (commit time at epoch zero) so the guarded setters can call
     * equals on the current value without a null check.
     */
    private String _paymentId = "";
    private Amount _amount = new Amount();
    private Date _committedAt = new Date(0);
    private String _referralNumber = "";
    private String billTitle;
    private final String NULL_OBJECT = "null";

    public String getBillTitle() {
        return billTitle;
    }

    public void setBillTitle(String billTitle) {
        this.billTitle = billTitle;
    }

    public UtilityBill getUtiltiyBill() {
        return _utiltiyBill;
    }

    public void setUtiltiyBill(UtilityBill value) {
        _utiltiyBill = value;
    }

    public String getPaymentId() {
        return _paymentId;
    }

    public void setPaymentId(String value) {
        // Null and unchanged values are ignored, so setChanged fires only on a real change;
        // setAmount, setCommittedAt and setReferralNumber keep the same rule.
        if (value == null || _paymentId.equals(value))
            return;

        _paymentId = value;
        setChanged();
    }

    public Amount getAmount() {
        return _amount;
    }

    public void setAmount(Amount value) {
        if (value == null || _amount.equals(value))
            return;

        _amount = value;
        setChanged();
    }

    public Date getCommittedAt() {
        return _committedAt;
    }

    public void setCommittedAt(Date value) {
        if (value == null || _committedAt.equals(value))
            return;

        _committedAt = value;
        setChanged();
    }

    public String getReferralNumber() {
        return _referralNumber;
    }

    public void setReferralNumber(String value) {
        if (value == null || _referralNumber.equals(value))
            return;

        _referralNumber = value;
        setChanged();
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        BillPayment item = this;
        // The update runs between open and shut on the shared DataContext, writing the values from
        // getContentValues into the repository's table.
        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(BillPaymentRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // A successful update clears the change flag only when entity observers are not to be
        // notified; otherwise the flag stays set.
        if (this.hasChanged() && result && !notifyEntityObservers)
            this.clearChanged();
        // Repository observers receive this payment when the update succeeded and null when it
        // failed.
        if (notifyRepositoryObservers)
            BillPaymentRepository.getCurrent().itemChanged(result ? item : null, true);
    }

    @Override
    public String toString() {
        return _paymentId;
    }

    /**
     * Amount and commit time are written as strings, the time as epoch milliseconds (a Date with
     * getTime 1000 becomes "1000"); the Cursor constructor parses both back with these same column
     * names.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("billingid", _utiltiyBill.getId());
        values.put("paymentid", _paymentId);
        values.put("amount", String.valueOf(_amount.getValue()));
        values.put("committedat", String.valueOf(_committedAt.getTime()));
        values.put("referralnumber", _referralNumber);
        values.put("currencyid", _amount.getCurrency().getId());
        return values;
    }

    /**
     * "_id" is listed here but is not put by getContentValues.
     */
    @Override
    public String[] getColumnNames() {
        return new String[] {
                "_id",
                "billingid",
                "paymentid",
                "amount",
                "committedat",
                "referralnumber",
                "currencyid"
        };
    }

    public BillPayment() {
        super();
    }

    /**
     * Rebuilds a payment from a row written by getContentValues. The fields are assigned directly,
     * so no change flag is raised. The bill is resolved by its stored id through the given
     * repository. The amount string (e.g. "12.5") becomes a BigDecimal paired with the stored
     * currency id.
     */
    public BillPayment(Cursor reader, UtilityBillRepository utilityBills) {
        super(reader);
        _utiltiyBill = utilityBills.get(reader.getInt(reader.getColumnIndex("billingid")));
        _paymentId = reader.getString(reader.getColumnIndex("paymentid"));
        _amount = new Amount(
                new BigDecimal(reader.getString(reader.getColumnIndex("amount"))),
                reader.getInt(reader.getColumnIndex("currencyid")));
        _committedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("committedat"))));
        _referralNumber = reader.getString(reader.getColumnIndex("referralnumber"));
    }

    private BillPaymentEventHandler _eventHandler;

    /**
     * The bill is looked up by billing id; when the repository has none, a fresh UtilityBill
     * carrying that id is used, so the bill is never null here.
     */
    public BillPayment(String billingId, String paymentId, BillPaymentEventHandler eventHandler) {
        super();

        _eventHandler = eventHandler;

        UtilityBill bill = UtilityBillRepository.getCurrent().get(billingId);
        setUtiltiyBill(bill == null ? new UtilityBill(billingId) : bill);

        setPaymentId(paymentId);
    }

    /**
     * Reverses serialize. References saved as the literal "null" come back as null, and card and
     * deposit are resolved by number through their repositories. A missing or mistyped key throws
     * JSONException, which ends reading at that key and leaves later fields at their defaults.
     */
    public BillPayment(JSONObject jsonObject, BillPaymentEventHandler eventHandler) {
        super();
        _eventHandler = eventHandler;
        try {
            setUtiltiyBill(new UtilityBill());
            getUtiltiyBill().setCode(jsonObject.get("BillingCode").toString());
            getUtiltiyBill().setName(jsonObject.get("BillingName").toString());

            setPaymentId(jsonObject.get("PaymentId").toString());
            setBillTitle(jsonObject.get("BillTitle").toString());
            // The stored Amount value is turned into a string and parsed into a fresh JSONObject
            // before Amount reads it.
            setAmount(new Amount(new JSONObject(jsonObject.get("Amount").toString())));
            setCard(!jsonObject.get("CardNumber").toString().equals("null") ? CardRepository.getCurrent().get(jsonObject.get("CardNumber").toString()) : null);
            setRequestTag(jsonObject.get("RequestTag").toString());
            setPaymentMethod(jsonObject.getInt("PaymentMethod"));
            setDeposit(!jsonObject.get("DepositNumber").toString().equals("null") ? DepositRepository.getCurrent().get(jsonObject.get("DepositNumber").toString()) : null);
            // serialize stores the confirmation arguments as a JSON string, so they are read with
            // getString and parsed again.
            setConfirmationArgs(!jsonObject.get("ConfirmationArgs").toString().equals("null") ? new TransactionConfirmationArgs(new JSONObject(jsonObject.getString("ConfirmationArgs"))) : null);
            setPhoneNumber(jsonObject.get("PhoneNumber").toString());
            setEmail(jsonObject.get("Email").toString());
            setReferralNumber(jsonObject.get("ReferralNumber").toString());
            setSyncOtpRequired(jsonObject.getBoolean("SyncOtpRequired"));
            setSecondOTP(jsonObject.get("SecondOTP").toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Handles the reply to execute(Card): it copies the response's type, title and amount, and
     * stores its request id as the tag that confirmOnCard sends.
     */
    ExchangeSubscriber commandExchangeOnCard = new ExchangeSubscriber() {

        @Override
        public boolean isStillWillingToExchange() {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            CardBillPaymentDto dto = (CardBillPaymentDto) e.getRespond().getDataObject();
            getUtiltiyBill().setName(dto.getType());
            setBillTitle(dto.getTitle());
            // Converting through a double, stripping trailing zeros and taking the plain string
            // normalizes the amount, e.g. 1500.00 becomes 1500.0, then 1.5E+3, then "1500", giving
            // a BigDecimal with scale 0 and no exponent form.
            setAmount(new Amount(
                    new BigDecimal(BigDecimal.valueOf(dto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()),
                    dto.getCurrency()));
            _requestTag = String.valueOf(dto.getRequestId());
            // The flag is cleared before the handler is called, so the handler can call a confirm
            // method at once instead of having it return early.
            _isExchangeInProgress = false;
            _eventHandler.onCommandCompleted(BillPayment.this);
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _isExchangeInProgress = false;
            _eventHandler.onCommandException(BillPayment.this, e.getError());
        }
    };

    /**
     * Handles the reply to execute(Deposit). Besides the fields the card handler fills, it builds
     * the TransactionConfirmationArgs that confirmOnDeposit reads for PIN, OTP and ticket.
     */
    ExchangeSubscriber commandExchangeOnDeposit = new ExchangeSubscriber() {

        @Override
        public boolean isStillWillingToExchange() {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            DepositBillPaymentDto dto = (DepositBillPaymentDto) e.getRespond().getDataObject();

            getUtiltiyBill().setName(dto.getType());
            setAmount(new Amount(
                    new BigDecimal(BigDecimal.valueOf(dto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()),
                    dto.getCurrency()));
            setBillTitle(dto.getTitle());
            _requestTag = String.valueOf(dto.getRequestId());
            setConfirmationArgs(new TransactionConfirmationArgs(dto));

            _isExchangeInProgress = false;
            _eventHandler.onCommandCompleted(BillPayment.this);
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _isExchangeInProgress = false;
            _eventHandler.onCommandException(BillPayment.this, e.getError());
        }
    };

    /**
     * Handles a successful card confirmation: it stamps the referral number and the current time,
     * then persists the payment.
     */
    ExchangeSubscriber confirmExchangeOnCard = new ExchangeSubscriber() {

        @Override
        public boolean isStillWillingToExchange() {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            CardBillPaymentDto dto = (CardBillPaymentDto) e.getRespond().getDataObject();

            setReferralNumber(String.valueOf(dto.getReferenceNumber()));
            setCommittedAt(Calendar.getInstance().getTime());

            // The bill is saved first when its code is not found in the repository, because
            // getContentValues writes the bill's id into billingid.
            if (UtilityBillRepository.getCurrent().get(getUtiltiyBill().getCode()) == null)
                getUtiltiyBill().saveChanges();

            saveChanges();

            _isExchangeInProgress = false;
            _eventHandler.onConfirmCompleted(BillPayment.this);
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _isExchangeInProgress = false;
            _eventHandler.onConfirmException(BillPayment.this, e.getError());
        }
    };

    /**
     * Handles deposit confirmation the same way as confirmExchangeOnCard, with the deposit
     * response type.
     */
    ExchangeSubscriber confirmExchangeOnDeposit = new ExchangeSubscriber() {

        @Override
        public boolean isStillWillingToExchange() {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            DepositBillPaymentDto dto = (DepositBillPaymentDto) e.getRespond().getDataObject();

            setReferralNumber(String.valueOf(dto.getReferenceNumber()));
            setCommittedAt(Calendar.getInstance().getTime());

            if (UtilityBillRepository.getCurrent().get(getUtiltiyBill().getCode()) == null)
                getUtiltiyBill().saveChanges();

            saveChanges();

            _isExchangeInProgress = false;
            _eventHandler.onConfirmCompleted(BillPayment.this);
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _isExchangeInProgress = false;
            _eventHandler.onConfirmException(BillPayment.this, e.getError());
        }
    };

    /**
     * Set by the command handlers or by the JSON constructor; both confirm methods send it, so a
     * confirm needs a successful execute or a restored tag first.
     */
    private String _requestTag;
    private Card _card;
    private Deposit _deposit;
    private TransactionConfirmationArgs _confirmationArgs;
    private int _paymentMethod;
    /**
     * execute stores one of these two values in _paymentMethod, and serialize writes it under
     * "PaymentMethod".
     */
    public static final byte BILL_PAYMENT_BY_CARD = 0;
    public static final byte BILL_PAYMENT_BY_DEPOSIT = 1;

    public String getRequestTag() {
        return _requestTag;
    }

    public void setRequestTag(String value) {
        _requestTag = value;
    }

    public Card getCard() {
        return _card;
    }

    public void setCard(Card value) {
        _card = value;
    }


    public void setDeposit(Deposit deposit) {
        _deposit = deposit;
    }

    public Deposit getDeposit() {
        return _deposit;
    }


    public void setConfirmationArgs(TransactionConfirmationArgs confirmationArgs) {
        _confirmationArgs = confirmationArgs;
    }

    public TransactionConfirmationArgs getConfirmationArgs() {
        return _confirmationArgs;
    }

    public void setPaymentMethod(int method) {
        _paymentMethod = method;
    }

    public int getPaymentMethod() {
        return _paymentMethod;
    }

    private String _email;

    public String getEmail() {
        // A null or empty email is replaced by ParameterUtil's empty-string parameter, and that
        // value is what requests and serialize receive.
        return _email != null && _email.length() > 0 ? _email : ParameterUtil.getEmptyStringParameter();
    }

    public void setEmail(String email) {
        _email = email;
    }


    private String _phoneNumber;

    public String getPhoneNumber() {
        return _phoneNumber != null && _phoneNumber.length() > 0 ? _phoneNumber : ParameterUtil.getEmptyStringParameter();
    }

    public void setPhoneNumber(String phoneNumber) {
        _phoneNumber = phoneNumber;
    }

    private boolean _syncOtpRequired;

    public boolean isSyncOtpRequired() {
        return _syncOtpRequired;
    }

    public void setSyncOtpRequired(boolean syncOtpRequired) {
        _syncOtpRequired = syncOtpRequired;
    }

    private String _secondOTP;

    public String getSecondOTP() {
        // The second OTP is returned only when a sync OTP is required and one is present;
        // otherwise the empty-string parameter is returned.
        return _syncOtpRequired && _secondOTP != null && _secondOTP.length() > 0 ? _secondOTP : ParameterUtil.getEmptyStringParameter();
    }

    public void setSecondOTP(String secondOTP) {
        _secondOTP = secondOTP;
    }

    /**
     * Set only inside the synchronized start methods and cleared by each exchange callback; while
     * it is true, further start calls return silently.
     */
    private boolean _isExchangeInProgress;

    /**
     * It records the card and method, then builds a request from the card, bill code, payment id,
     * email and phone. The request runs asynchronously, and onCommandStarted is called after
     * dispatch, so the result reaches commandExchangeOnCard later.
     */
    public synchronized void execute(Card card) {
        if (_isExchangeInProgress)
            return;

        _isExchangeInProgress = true;
        setCard(card);
        setPaymentMethod(BILL_PAYMENT_BY_CARD);

        ExchangeTask et = new ExchangeTask(commandExchangeOnCard,
                RequestFactory.getBillPaymentRequest(
                        getCard(),
                        getUtiltiyBill().getCode(),
                        this.getPaymentId(),
                        this.getEmail(),
                        this.getPhoneNumber()));

        Session.getCurrent().runExchangeTaskAsync(et);

        _eventHandler.onCommandStarted();
    }

    /**
     * This is the deposit version of execute(Card); the result arrives in
     * commandExchangeOnDeposit, which also prepares the confirmation arguments.
     */
    public synchronized void execute(Deposit deposit) {
        if (_isExchangeInProgress)
            return;

        _isExchangeInProgress = true;
        setDeposit(deposit);
        setPaymentMethod(BILL_PAYMENT_BY_DEPOSIT);

        ExchangeTask et = new ExchangeTask(commandExchangeOnDeposit,
                RequestFactory.getBillPaymentRequest(
                        getDeposit(),
                        getUtiltiyBill().getCode(),
                        this.getPaymentId(),
                        this.getEmail(),
                        this.getPhoneNumber()));

        Session.getCurrent().runExchangeTaskAsync(et);

        _eventHandler.onCommandStarted();
    }

    /**
     * Sends the request tag from the card command with the empty-string parameter as the second
     * argument; the outcome arrives in confirmExchangeOnCard.
     */
    public synchronized void confirmOnCard() {
        if (_isExchangeInProgress)
            return;

        _isExchangeInProgress = true;

        ExchangeTask et = new ExchangeTask(confirmExchangeOnCard,
                RequestFactory.getTransferOnCardConfirmationRequest(
                        _requestTag, ParameterUtil.getEmptyStringParameter()));

        Session.getCurrent().runExchangeTaskAsync(et);

        _eventHandler.onConfirmStarted();
    }

    /**
     * getConfirmationArgs must be non-null here; only the deposit command handler or the JSON
     * constructor sets it. The second OTP goes out as the empty-string parameter unless a sync OTP
     * is required.
     */
    public synchronized void confirmOnDeposit() {
        if (_isExchangeInProgress)
            return;

        _isExchangeInProgress = true;

        ExchangeTask et = new ExchangeTask(confirmExchangeOnDeposit,
                RequestFactory.getTransferOnDepositConfirmationRequest(
                        _requestTag,
                        getConfirmationArgs().getPin(),
                        getConfirmationArgs().getOtp(),
                        getConfirmationArgs().getTicket(),
                        getSecondOTP()));

        Session.getCurrent().runExchangeTaskAsync(et);

        _eventHandler.onConfirmStarted();
    }

    /**
     * Writes the keys the JSON constructor reads. A missing card, deposit or confirmation
     * arguments becomes the string "null", which that constructor maps back to null. Email, phone
     * and second OTP are written through their getters, so fallbacks are stored in place of empty
     * values. A JSONException returns the object filled up to that key.
     */
    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BillingCode", this.getUtiltiyBill().getCode());
            jsonObject.put("BillingName", this.getUtiltiyBill().getName());
            jsonObject.put("PaymentId", this.getPaymentId());
            jsonObject.put("BillTitle", this.getBillTitle());
            jsonObject.put("Amount", this.getAmount().serialize());
            jsonObject.put("CardNumber", this.getCard() != null ? this.getCard().getNumber() : "null");
            jsonObject.put("RequestTag", this.getRequestTag());
            jsonObject.put("PaymentMethod", this.getPaymentMethod());
            jsonObject.put("DepositNumber", this.getDeposit() != null ? this.getDeposit().getNumber() : "null");
            jsonObject.put("ConfirmationArgs", this.getConfirmationArgs() != null ? this.getConfirmationArgs().serialize().toString() : "null");
            jsonObject.put("PhoneNumber", this.getPhoneNumber());
            jsonObject.put("Email", this.getEmail());
            jsonObject.put("ReferralNumber", this.getReferralNumber());
            jsonObject.put("SyncOtpRequired", this.isSyncOtpRequired());
            jsonObject.put("SecondOTP", this.getSecondOTP());
        } catch (JSONException e) {
        }
        return jsonObject;

    }
}
