/*
 * Represents one money transfer or payment and drives its two-step exchange with the server.
 * execute builds a type-specific command request, and the reply fills the request tag and the
 * confirmation requirements, and sometimes the target owner and the currency. confirm then sends
 * those back with the user's confirmation values, and its reply sets the referral number and
 * commit time. Both steps share the _isExchangeInProgress flag and report to the
 * TransactionEventHandler. A transaction is stored as a row through getContentValues and the
 * Cursor constructor, and round-trips as JSON through serialize and the JSONObject constructor.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.CardTransactionDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ServiceConstraintDto;
import com.ixnolin.ebank.mobilebanking.api.utilites.ParameterUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.data.SortableByDate;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;
import net.gartavex.exchange.core.Request;
import net.gartavex.exchange.interop.TextAdaptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class Transaction extends Entity implements SortableByDate {
    private TransactionType _type;
    private FinancialAccount _source;
    /**
     * Text that stands in for an account. The Cursor constructor reads sourcetag only for
     * PaymentLoan and targettag only for PaymentBill, while getContentValues writes both for every
     * type.
     */
    private String _sourceTag = Validator.getNullValue(String.class);
    private FinancialAccount _target;
    private String _targetTag = Validator.getNullValue(String.class);
    private Amount _amount = new Amount();
    private Date _committedAt = Validator.getNullValue(Date.class);
    private String _referralNumber = Validator.getNullValue(String.class);
    private String _description = Validator.getNullValue(String.class);
    /**
     * Server request id from the command reply, kept as text. confirm sends it back, so confirm
     * needs execute to have succeeded or the JSON constructor to have restored it.
     */
    private String _requestTag;
    private TransactionConfirmationArgs _confirmationArgs;
    private TransactionEventHandler _eventHandler;
    /**
     * Stops execute and confirm from starting a second exchange while one is running. It is set in
     * those synchronized methods and cleared only in the subscribers' success and failure
     * callbacks.
     */
    private boolean _isExchangeInProgress;
    /**
     * When false, getSecondOTP hides _secondOTP and returns the empty-string parameter instead.
     */
    private boolean _syncOtpRequired;
    private String _secondOTP;

    public TransactionType getType() {
        return _type;
    }

    public FinancialAccount getSource() {
        return _source;
    }

    public void setSource(FinancialAccount value) {
        _source = value;
    }

    /**
     * Package-private; the repository builds one only to call getColumnNames.
     */
    Transaction() {
    }

    /**
     * Rebuilds a stored row. Accounts are looked up by id in the card or deposit repository
     * according to the stored type, so those repositories must hold the ids that getContentValues
     * wrote.
     */
    public Transaction(Cursor reader) {
        super(reader);
        _type = TransactionType.valueOf(reader.getString(reader.getColumnIndex("type")));
        // TransferSOT has no case and falls to default with null accounts. PaymentBill,
        // PaymentShop and PaymentLoan leave _target null, and PaymentLoan also leaves _source
        // null.
        switch (_type) {
            case TransferCCT:
                _source = CardRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("sourceid")));
                _target = CardRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("targetid")));
                break;
            case TransferCDT:
            case TransferCIT:
                _source = CardRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("sourceid")));
                _target = DepositRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("targetid")));
                break;
            case TransferACH:
            case TransferRTG:
            case TransferNFT:
                _source = DepositRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("sourceid")));
                _target = DepositRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("targetid")));
                break;
            case PaymentBill:
                _source = CardRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("sourceid")));
                _targetTag = reader.getString(reader.getColumnIndex("targettag"));
                break;
            case PaymentShop:
                _source = CardRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("sourceid")));
                break;
            case PaymentLoan:
                _sourceTag = reader.getString(reader.getColumnIndex("sourcetag"));
                break;
            default:
                _source = null;
                _target = null;
                break;
        }
        // Inverse of getContentValues: amount is BigDecimal text and committedat is epoch
        // milliseconds as text, so "1500" parses back to BigDecimal 1500.
        _amount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("amount"))), reader.getInt(reader.getColumnIndex("currencyid")));
        _committedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("committedat"))));
        _referralNumber = reader.getString(reader.getColumnIndex("referralnumber"));
        _description = reader.getString(reader.getColumnIndex("description"));

    }

    /**
     * Stamps _committedAt with the current time and sets no event handler.
     */
    public Transaction(TransactionType transactionType) {
        _type = transactionType;
        _committedAt = Calendar.getInstance().getTime();
    }

    /**
     * Leaves _committedAt at its field default; the handler receives the execute and confirm
     * callbacks.
     */
    public Transaction(TransactionType type, TransactionEventHandler eventHandler) {
        _type = type;
        _eventHandler = eventHandler;
    }

    /**
     * Restores a transaction written by serialize. Each account number is looked up in the card or
     * deposit repository, and a new client-owned Card or Deposit is created when it is absent. A
     * JSONException from any missing key ends parsing at that point, leaving later fields at their
     * defaults.
     */
    public Transaction(JSONObject jsonObject, TransactionEventHandler eventHandler) {
        CardRepository cs = CardRepository.getCurrent();
        DepositRepository ds = DepositRepository.getCurrent();
        _eventHandler = eventHandler;

        try {
            String source = jsonObject.get("SourceNumber").toString();
            String target = jsonObject.get("TargetNumber").toString();
            _type = TransactionType.valueOf(jsonObject.get("TransactionType").toString());

            switch (_type) {
                case TransferCCT:
                    _source = cs.get(source) == null ? Card.New(source, Ownership.Client) : cs.get(source);
                    _target = cs.get(target) == null ? Card.New(target, "", CardType.Shetabic, Ownership.Client) : cs.get(target);
                    break;
                case TransferCDT:
                case TransferCIT:
                    _source = cs.get(source) == null ? Card.New(source, Ownership.Client) : cs.get(source);
                    _target = ds.get(target) == null ? Deposit.New(target, "", Ownership.Client) : ds.get(target);
                    break;
                case TransferACH:
                case TransferRTG:
                case TransferNFT:
                case TransferSOT:
                    _source = ds.get(source) == null ? Deposit.New(source, Ownership.Client) : ds.get(source);
                    _target = ds.get(target) == null ? Deposit.New(target, "", Ownership.Client) : ds.get(target);
                    break;
                default:
                    _source = null;
                    _target = null;
                    break;
            }
            // TargetName is written onto the account object itself, which for a repository hit is
            // the shared instance.
            _target.setTag(jsonObject.get("TargetName").toString());
            // Both nested objects are re-parsed from their text form, which accepts
            // ConfirmationArgs stored as a string by serialize.
            _amount = new Amount(new JSONObject(jsonObject.get("Amount").toString()));
            _requestTag = jsonObject.get("RequestTag").toString();
            _confirmationArgs = new TransactionConfirmationArgs(new JSONObject(jsonObject.getString("ConfirmationArgs")));
            _description = jsonObject.get("Description").toString();
            setSyncOtpRequired(jsonObject.getBoolean("SyncOtpRequired"));
            setSecondOTP(jsonObject.get("SecondOTP").toString());
        } catch (JSONException e) {
        }
    }

    public String getSourceTag() {
        return _sourceTag;
    }

    public void setSourceTag(String value) {
        _sourceTag = value;
    }

    public FinancialAccount getTarget() {
        return _target;
    }

    public void setTarget(FinancialAccount value) {
        _target = value;
    }

    public String getTargetTag() {
        return _targetTag;
    }

    public void setTargetTag(String value) {
        _targetTag = value;
    }

    public Amount getAmount() {
        return _amount;
    }

    public void setAmount(Amount value) {
        _amount = value;
    }

    public Date getCommittedAt() {
        return _committedAt;
    }

    public void setCommittedAt(Date value) {
        _committedAt = value;
    }

    public String getReferralNumber() {
        return _referralNumber;
    }

    public void setReferralNumber(String value) {
        _referralNumber = value;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String value) {
        _description = value;
    }

    public boolean isSyncOtpRequired() {
        return _syncOtpRequired;
    }

    public void setSyncOtpRequired(boolean syncOtpRequired) {
        _syncOtpRequired = syncOtpRequired;
    }

    public String getSecondOTP() {
        // Returns _secondOTP only when a sync OTP is required and the value is non-empty. For
        // example, required with "" or not required with "1234" both give
        // ParameterUtil.getEmptyStringParameter().
        return _syncOtpRequired && _secondOTP != null && _secondOTP.length() > 0 ? _secondOTP : ParameterUtil.getEmptyStringParameter();
    }

    public void setSecondOTP(String secondOTP) {
        _secondOTP = secondOTP;
    }

    /**
     * Wraps the update in DataContext open and shut, then notifies the repository with this on
     * success or null on failure.
     */
    public void saveChanges() {
        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(TransactionRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // The changed flag is cleared only after a successful write, so a failed update keeps the
        // entity marked as changed.
        if (hasChanged() && result) {
            clearChanged();
        }
        TransactionRepository.getCurrent().itemChanged(result ? this : null, true);
    }

    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
    }

    public String toString() {
        return _type.toString();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Unset accounts are stored as id 0, and the Cursor constructor passes that id to the
        // repository lookup as is.
        values.put("sourceid", _source == null ? 0 : _source.getId());
        values.put("sourcetag", _sourceTag);
        values.put("targetid", _target != null ? _target.getId() : 0);
        values.put("targettag", _targetTag);
        values.put("type", _type.toString());
        values.put("amount", String.valueOf(_amount.getValue()));
        values.put("committedat", String.valueOf(_committedAt.getTime()));
        values.put("referralnumber", _referralNumber);
        // String.valueOf stores a null description as the text "null", and the Cursor constructor
        // reads it back as that text.
        values.put("description", String.valueOf(_description));
        // Currency has its own column because amount holds only the number; the Cursor constructor
        // rejoins them into one Amount.
        values.put("currencyid", _amount.getCurrency().getId());
        return values;
    }

    @Override
    public String[] getColumnNames() {
        // Names must match the keys used by getContentValues and the Cursor constructor. _id is
        // listed here but not put by getContentValues.
        String[] columns = {"_id", "sourceid", "sourcetag", "targetid", "targettag", "type", "amount", "committedat", "referralnumber", "description", "currencyid"};
        return columns;
    }

    @Override
    public Date getSortableDate() {
        return _committedAt;
    }

    public TransactionConfirmationArgs getConfirmationArgs() {
        return _confirmationArgs;
    }

    /**
     * Starts the command step, and a call while any exchange is running is ignored. The flag is
     * set before getTask so it covers that build too. It is reset when getTask returns null
     * because a required args key was missing. The reply arrives later in cardCommandExchange or
     * dposCommandExchange.
     */
    public synchronized void execute(JSONObject args) {
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            ExchangeTask et = getTask(args);
            if (et == null) {
                _isExchangeInProgress = false;
                return;
            }
            Session.getCurrent().runExchangeTaskAsync(et);
            // onCommandStarted fires once the task is handed to Session, not when it finishes.
            _eventHandler.onCommandStarted();
        }
    }

    /**
     * Builds the command request for _type and picks the subscriber: CCT, CDT and CIT go to
     * cardCommandExchange, and ACH, RTG, NFT and SOT go to dposCommandExchange. CCT, CDT and NFT
     * ignore args. The others read string keys from args and return null if any key is missing.
     * Types without a case throw UnsupportedOperationException.
     */
    private ExchangeTask getTask(JSONObject args) {
        ExchangeTask task;
        switch (_type) {
            case TransferCCT: {
                // The casts require _source and _target to be the concrete Card or Deposit for
                // this type.
                Request request = RequestFactory.getCardToCardTransferRequest((Card) _source, (Card) _target, _amount.getValue());
                task = new ExchangeTask(cardCommandExchange, request);
                break;
            }
            case TransferCDT: {
                Request request = RequestFactory.getCardToDepositTransferRequest((Card) _source, (Deposit) _target, _amount.getValue());
                task = new ExchangeTask(cardCommandExchange, request);
                break;
            }
            // Needs args key IBAN; _target is not used.
            case TransferCIT:
                task = null;
                try {
                    String iban = args.getString("IBAN");
                    Request request = RequestFactory.getCardToIbanTransferRequest((Card) _source, iban, _amount.getValue());
                    task = new ExchangeTask(cardCommandExchange, request);
                } catch (JSONException e) {

                }
                break;
            // Needs Name and IBAN; only _source is sent, as a Deposit.
            case TransferACH:
                task = null;
                try {
                    String name = args.getString("Name");
                    String iban = args.getString("IBAN");
                    Request request = RequestFactory.getPayaTransferRequest((Deposit) _source, name, iban, _amount.getValue());
                    task = new ExchangeTask(dposCommandExchange, request);
                } catch (JSONException e) {

                }
                break;
            // Needs NameFrst, NameLast, Telphone and IBAN, passed in that order.
            case TransferRTG:
                task = null;
                try {
                    String nameFrst = args.getString("NameFrst");
                    String nameLast = args.getString("NameLast");
                    String telphone = args.getString("Telphone");
                    String iban = args.getString("IBAN");
                    Request request = RequestFactory.getSatnaTransferRequest((Deposit) _source, nameFrst, nameLast, telphone, iban, _amount.getValue());
                    task = new ExchangeTask(dposCommandExchange, request);
                } catch (JSONException e) {

                }
                break;
            case TransferNFT: {
                // Sends account numbers instead of casting, so any FinancialAccount works here.
                Request request = RequestFactory.getDepositTransferRequest(_source.getNumber(), _target.getNumber(), _amount.getValue());
                task = new ExchangeTask(dposCommandExchange, request);
                break;
            }
            case TransferSOT: {
                task = null;
                try {
                    String termSize = args.getString("TermSize");
                    String termType = args.getString("TermType");
                    String startsAt = args.getString("StartsAt");
                    String count = args.getString("Count");

                    // The factory takes termSize, count, startsAt, termType in that order, which
                    // differs from the order the keys are read.
                    Request request = RequestFactory.getStandingOrderTransferRequest((Deposit) _source, (Deposit) _target, _amount.getValue(), termSize, count, startsAt, termType);
                    task = new ExchangeTask(dposCommandExchange, request);

                } catch (JSONException e) {

                }
                break;
            }
            default:
                throw new UnsupportedOperationException();
        }
        return task;
    }

    ExchangeSubscriber dposCommandExchange = new ExchangeSubscriber() {
        @Override
        public boolean isStillWillingToExchange() {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            ServiceConstraintDto dto;
            // NFT and SOT replies carry a DepositTransferDto with the target owner's name. ACH and
            // RTG replies carry an IbanTransferDto, whose currency replaces the one on _amount
            // while the value is kept.
            if (_type == TransactionType.TransferNFT || _type == TransactionType.TransferSOT) {
                dto = (DepositTransferDto) e.getRespond().getDataObject();
                _target.setTag(TextAdaptor.unShape(((DepositTransferDto) dto).getDestinationDepositOwner()));
                _requestTag = String.valueOf(((DepositTransferDto) dto).getRequestId());
            } else {
                dto = (IbanTransferDto) e.getRespond().getDataObject();
                _requestTag = String.valueOf(((IbanTransferDto) dto).getRequestId());
                _amount = new Amount(_amount.getValue(), ((IbanTransferDto) dto).getCurrency());
            }

            // dto is declared as ServiceConstraintDto, so this picks the constructor that copies
            // the OTP, second-password and ticket flags and never requires a payment id.
            _confirmationArgs = new TransactionConfirmationArgs(dto);
            // The flag is cleared before the handler runs, so the handler can call confirm
            // straight away.
            _isExchangeInProgress = false;
            _eventHandler.onCommandCompleted(Transaction.this);
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _isExchangeInProgress = false;
            _eventHandler.onCommandException(Transaction.this, e.getError());
        }
    };

    ExchangeSubscriber cardCommandExchange = new ExchangeSubscriber() {
        @Override
        public boolean isStillWillingToExchange() {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            CardTransactionDto dto = (CardTransactionDto) e.getRespond().getDataObject();
            _target.setTag(TextAdaptor.unShape(dto.getOwner()));
            _requestTag = String.valueOf(dto.getRequestId());
            _confirmationArgs = new TransactionConfirmationArgs(dto);
            // Trailing zeros are dropped by going through double and stripTrailingZeros. A reply
            // amount of 1500.00 becomes "1500" and so BigDecimal 1500 with scale 0, and 12.50
            // becomes 12.5.
            _amount = new Amount(new BigDecimal(BigDecimal.valueOf(dto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency());
            _isExchangeInProgress = false;
            _eventHandler.onCommandCompleted(Transaction.this);
            // Unlike the deposit path, the card command step persists the transaction, after the
            // handler has already been notified.
            saveChanges();
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _isExchangeInProgress = false;
            _eventHandler.onCommandException(Transaction.this, e.getError());
        }
    };

    /**
     * Sends the confirmation step using _requestTag and the values the caller set on
     * getConfirmationArgs(). As with execute, a call during a running exchange is ignored.
     */
    public synchronized void confirm() {
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            ExchangeTask et;
            switch (_type) {
                case TransferCCT:
                case TransferCDT:
                case TransferCIT:
                    // CCT, CDT and CIT send only the request tag and payment id; the payment id
                    // stays the text "null" if it was never set.
                    et = new ExchangeTask(cardConfirmExchange, RequestFactory.getTransferOnCardConfirmationRequest(_requestTag, getConfirmationArgs().getPaymentId()));
                    break;
                case TransferNFT:
                case TransferACH:
                case TransferRTG:
                case TransferSOT:
                    // ACH, RTG, NFT and SOT send PIN, OTP, ticket and the second OTP, which
                    // getSecondOTP blanks unless a sync OTP is required.
                    Request request = RequestFactory.getTransferOnDepositConfirmationRequest(_requestTag, _confirmationArgs.getPin(), _confirmationArgs.getOtp(), _confirmationArgs.getTicket(), getSecondOTP());
                    et = new ExchangeTask(dposConfirmExchange, request);
                    break;
                default:
                    et = null;
                    break;
            }
            Session.getCurrent().runExchangeTaskAsync(et);
            _eventHandler.onConfirmStarted();
        }
    }

    ExchangeSubscriber dposConfirmExchange = new ExchangeSubscriber() {
        @Override
        public boolean isStillWillingToExchange() {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            // The referral number comes from getReferralNumber for NFT and SOT, but from
            // getReferenceId for ACH and RTG.
            if (_type == TransactionType.TransferNFT || _type == TransactionType.TransferSOT) {
                DepositTransferDto dto = (DepositTransferDto) e.getRespond().getDataObject();
                _referralNumber = ((DepositTransferDto) dto).getReferralNumber();
            } else {
                IbanTransferDto dto = (IbanTransferDto) e.getRespond().getDataObject();
                _referralNumber = ((IbanTransferDto) dto).getReferenceId();
            }
            // The commit time is the local time the confirmation reply was handled, replacing any
            // earlier value; nothing is saved here.
            _committedAt = Calendar.getInstance().getTime();
            _isExchangeInProgress = false;
            _eventHandler.onConfirmCompleted(Transaction.this);
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _isExchangeInProgress = false;
            _eventHandler.onConfirmException(Transaction.this, e.getError());
        }
    };


    ExchangeSubscriber cardConfirmExchange = new ExchangeSubscriber() {
        @Override
        public boolean isStillWillingToExchange() {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            CardTransactionDto dto = (CardTransactionDto) e.getRespond().getDataObject();
            // The card reference number is turned into text with String.valueOf. As in the deposit
            // path, the commit time is set locally and the transaction is not saved.
            _referralNumber = String.valueOf(dto.getReferenceNumber());
            _committedAt = Calendar.getInstance().getTime();
            _isExchangeInProgress = false;
            _eventHandler.onConfirmCompleted(Transaction.this);
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _isExchangeInProgress = false;
            _eventHandler.onConfirmException(Transaction.this, e.getError());
        }
    };

    /**
     * Writes the JSON read by the JSONObject constructor. Both accounts are dereferenced for their
     * numbers, so a source and target are needed. A JSONException leaves the object holding the
     * keys put so far.
     */
    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TransactionType", _type.toString());
            jsonObject.put("SourceNumber", _source.getNumber());
            jsonObject.put("TargetNumber", _target.getNumber());
            // An unset target tag becomes "" so the constructor's TargetName read still finds a
            // value.
            jsonObject.put("TargetName", _target.getTag() != null ? _target.getTag().toString() : "");
            jsonObject.put("Amount", _amount.serialize());
            // Type repeats TransactionType and is not read back by the constructor.
            jsonObject.put("Type", _type);
            jsonObject.put("RequestTag", _requestTag);
            jsonObject.put("ConfirmationArgs", _confirmationArgs.serialize().toString());
            jsonObject.put("Description", String.valueOf(_description));
            jsonObject.put("SyncOtpRequired", isSyncOtpRequired());
            // Stores the possibly blanked value from getSecondOTP, so a restored transaction
            // without sync OTP gets the empty-string parameter as _secondOTP.
            jsonObject.put("SecondOTP", getSecondOTP());
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
