/*
 * Models one mobile top-up paid by card and carried through two asynchronous server exchanges.
 * execute() sends the card fields, phone number and amount, and stores the returned amount,
 * titles, request id and date. executeConfirm() then sends that request id, and stores the applied
 * amount, reference number and currency. Both exchanges run through the current Session and report
 * start, completion and failure to the TopupPaymentEventHandler given to the constructor.
 * serialize() and the JSON constructor carry the result fields to and from a JSONObject.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;

import com.ixnolin.ebank.mobilebanking.api.dto.TopupDto;
import com.ixnolin.ebank.mobilebanking.api.utilites.ParameterUtil;

import java.math.BigDecimal;
import java.util.Date;

import net.gartavex.Registry;
import net.gartavex.Validator;
import net.gartavex.data.Entity;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.billing.TopupPaymentEventHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Topup extends Entity {

    private static Logger logger = LoggerFactory.getLogger(Topup.class);
    /**
     * Shared by execute() and executeConfirm(). It is set when either starts an exchange and
     * cleared in both callbacks, so neither method can start while the other's exchange is
     * pending.
     */
    private boolean isExchangeInProgress;
    private TopupPaymentEventHandler eventHandler;
    private String title;
    private String foreignTitle;
    private String pan;
    private String pin;
    private String cvv;
    private String expDate;
    private BigDecimal amount;
    private BigDecimal appliedAmount;
    private String referenceNumber;
    private Currency currency;
    private String phoneNumber;
    private Date date;
    private String requestId;

    /**
     * cardParam is read by position as pan, pin, cvv, expDate, so it needs at least four entries
     * or this throws ArrayIndexOutOfBoundsException. amount is not checked here, but execute()
     * calls amount.toString(), so a null amount fails there.
     */
    public Topup(String phoneNumber, BigDecimal amount, String[] cardParam, TopupPaymentEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        this.amount = amount;
        this.phoneNumber = phoneNumber;
        pan = cardParam[0];
        pin = cardParam[1];
        cvv = cardParam[2];
        expDate = cardParam[3];
        logger.debug("Topup created");
    }
    /**
     * Replaces a null field with Validator.getNullValue for its type and stores that value, so the
     * substitution happens once. The getters below follow the same pattern, except getCurrency().
     */
    public String getTitle() {
        if(title == null) {
            title = (String)Validator.getNullValue(String.class);
        }
        return title;
    }

    public String getPan() {
        if(pan == null) {
            pan = (String)Validator.getNullValue(String.class);
        }
        return pan;
    }

    public Date getDate() {
        if(date == null) {
            date = (Date)Validator.getNullValue(Date.class);
        }
        return date;
    }

    public String getForeignTitle() {
        if(foreignTitle == null) {
            foreignTitle = (String)Validator.getNullValue(String.class);
        }
        return foreignTitle;
    }

    /**
     * Unlike the other getters, this falls back to the currency that CurrencyRepository holds
     * under the code "IRR". serialize() calls getCode() on the result.
     */
    public Currency getCurrency() {
        if(currency == null) {
            currency = CurrencyRepository.getCurrent().get("IRR");
        }
        return currency;
    }

    public String getReferenceNumber() {
        if(referenceNumber == null) {
            referenceNumber = (String)Validator.getNullValue(String.class);
        }
        return referenceNumber;
    }

    public BigDecimal getAppliedAmount() {
        if(appliedAmount == null) {
            appliedAmount = (BigDecimal)Validator.getNullValue(BigDecimal.class);
        }
        return appliedAmount;
    }

    public BigDecimal getAmount() {
        if(amount == null) {
            amount = (BigDecimal)Validator.getNullValue(BigDecimal.class);
        }
        return amount;
    }

    public String getPhoneNumber() {
        if(phoneNumber == null) {
            phoneNumber = (String)Validator.getNullValue(String.class);
        }
        return phoneNumber;
    }

    public String getRequestId() {
        if(requestId == null) {
            requestId = (String)Validator.getNullValue(String.class);
        }
        return requestId;
    }

    /**
     * Returns without notifying the handler if an exchange is already pending. Otherwise it queues
     * the request and then calls onCommandStarted. The result arrives later in one of the two
     * callbacks.
     */
    synchronized public void execute() {
        logger.debug("Topup execute requested");
        if(isExchangeInProgress) {
            logger.debug("Topup another execute is running method will return");
        } else {
            isExchangeInProgress = true;
            final Topup self = this;
            final ExchangeTask task = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    return false;
                }
                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    // The server's amount replaces the caller's. An element that is null, empty or
                    // the text "null" sets its field to null, and the getter later substitutes a
                    // value. requestId is kept for executeConfirm().
                    TopupDto dto = (TopupDto) e.getRespond().getDataObject();
                    amount = validateTopupDtoElement(dto.getAmount())? new BigDecimal(dto.getAmount()) : null;
                    title = validateTopupDtoElement(dto.getTitle())? dto.getTitle() : null;
                    foreignTitle = validateTopupDtoElement(dto.getForeignTitle())? dto.getForeignTitle() : null;
                    requestId = String.valueOf(dto.getRequestId());
                    date = dto.getDate();
                    logger.debug("Topup executed successfully");
                    // The flag is cleared before the handler runs, so onCommandCompleted can call
                    // executeConfirm() without it returning early.
                    isExchangeInProgress = false;
                    eventHandler.onCommandCompleted(self);
                }
                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    logger.error("Topup execution failed:", e.getError());
                    isExchangeInProgress = false;
                    eventHandler.onCommandException(self, e.getError());
                }
            }, RequestFactory.getTopup(pan, pin, cvv, expDate, phoneNumber, amount.toString()));
            Session.getCurrent().runExchangeTaskAsync(task);
            eventHandler.onCommandStarted();
        }
    }
    /**
     * Sends the requestId field as last set by execute()'s success callback or by the JSON
     * constructor, together with ParameterUtil's empty number parameter.
     */
    synchronized public void executeConfirm() {
        logger.debug("Topup execute confirmation requested");
        if(isExchangeInProgress) {
            logger.debug("Topup another execute confirmation is running method will return");
        } else {
            isExchangeInProgress = true;
            final Topup self = this;
            final ExchangeTask task = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    return false;
                }
                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    TopupDto dto = (TopupDto) e.getRespond().getDataObject();
                    title = validateTopupDtoElement(dto.getTitle())? dto.getTitle() : null;
                    foreignTitle = validateTopupDtoElement(dto.getForeignTitle()) ? dto.getForeignTitle() : null;
                    amount = validateTopupDtoElement(dto.getAmount())? new BigDecimal(dto.getAmount()) : null;
                    appliedAmount = validateTopupDtoElement(dto.getAppliedAmount())? new BigDecimal(dto.getAppliedAmount()) : null;
                    // referenceNumber is taken as returned, without the blank and "null" check
                    // applied to the other fields.
                    referenceNumber = dto.getReferenceNumber();
                    // A blank currency code sets currency to null, so getCurrency() later falls
                    // back to "IRR".
                    currency = validateTopupDtoElement(dto.getCurrency()) ? CurrencyRepository.getCurrent().get(dto.getCurrency()) : null;
                    logger.debug("Topup executed confirmation successfully");
                    isExchangeInProgress = false;
                    // The phone number is recorded only after a successful confirmation, and
                    // before the handler is told.
                    Registry.getCurrent().setValue("topuplastphonenumber", phoneNumber);
                    eventHandler.onConfirmCompleted(self);

                }
                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    logger.error("Topup execution confirmation failed:", e.getError());
                    isExchangeInProgress = false;
                    eventHandler.onConfirmException(self, e.getError());
                }
            }, RequestFactory.getTransferOnCardConfirmationRequest(requestId, ParameterUtil.getEmptyNumberParameter()));
            Session.getCurrent().runExchangeTaskAsync(task);
            eventHandler.onConfirmStarted();
        }
    }
    @Override
    public void saveChanges(boolean updateViews, boolean updateRepositoryItemAction) {

    }
    @Override
    public ContentValues getContentValues() {
        return null;
    }
    @Override
    public String[] getColumnNames() {
        return null;
    }

    /**
     * Values are read through the getters, so any null field is replaced and stored first. amount,
     * appliedAmount and currency are dereferenced, so their fallback values must not be null. pin,
     * cvv and expDate are not written.
     */
    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", getTitle());
            jsonObject.put("foreigntitle", getForeignTitle());
            jsonObject.put("amount", getAmount().toString());
            jsonObject.put("appliedamount", getAppliedAmount().toString());
            jsonObject.put("referencenumber", getReferenceNumber());
            jsonObject.put("phonenumber", getPhoneNumber());
            jsonObject.put("currency", getCurrency().getCode());
            jsonObject.put("requestid", getRequestId());
            jsonObject.put("pan", getPan());
            // date is stored as a Date object. The JSON constructor reads it back with getString
            // and passes the text to new Date(String).
            jsonObject.put("date",getDate());
            logger.debug("Topup serialized by JSONObject");
        } catch (JSONException e) {
            logger.error("Topup can not be serialized by JSONObject:", e);
        }
        return jsonObject;
    }
    /**
     * Rebuilds a Topup written by serialize(). Fields are read in order, and only JSONException is
     * caught, apart from an unparseable date, which leaves date null: after a missing key, the
     * later fields stay null, and the object is still built. pin,
     * cvv and expDate are always null here.
     */
    public Topup(JSONObject jsonObject, TopupPaymentEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        try {
            title = jsonObject.getString("title");
            foreignTitle = jsonObject.getString("foreigntitle");
            // A non-numeric "amount" or "appliedamount" throws NumberFormatException, which is not
            // caught and escapes the constructor.
            amount = new BigDecimal(jsonObject.getString("amount"));
            appliedAmount = new BigDecimal(jsonObject.getString("appliedamount"));
            referenceNumber = jsonObject.getString("referencenumber");
            phoneNumber = jsonObject.getString("phonenumber");
            currency = CurrencyRepository.getCurrent().get(jsonObject.getString("currency"));
            requestId = jsonObject.getString("requestid");
            pan = jsonObject.getString("pan");
            try {
                date = new Date(jsonObject.getString("date"));
            } catch (IllegalArgumentException e) {
                logger.error("Topup date can not be parsed from JSONObject:", e);
                date = null;
            }
            logger.debug("Topup created by JSONObject");
        } catch (JSONException e) {
            logger.error("Topup can not be created by JSONObject:", e);
        }
    }
    /**
     * Returns false for null, "" and "null" and true for anything else, for example "0". The check
     * is case-sensitive, so "NULL" passes.
     */
    private boolean validateTopupDtoElement(String item) {
        return item != null && item.equals("null") == false && item.length() != 0;
    }
}
