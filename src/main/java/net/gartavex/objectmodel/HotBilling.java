/*
 * Holds one bill for a phone number and fetches and pays it through two asynchronous server
 * exchanges. execute() requests the bill, and its success callback fills the amount, titles, ids
 * and date before calling eventHandler.onGetBillCompleted. executeConfirm() sends the payment with
 * pin, requestId, pan, cvv and expDate, so requestId must first come from a successful execute()
 * or from the JSON constructor. Both methods share isExchangeInProgress, so only one of the two
 * exchanges runs at a time. serialize() and the JSON constructor use the same keys to write and
 * rebuild the bill's state.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;

import com.ixnolin.ebank.mobilebanking.api.dto.HotBillingDto;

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
import net.gartavex.objectmodel.billing.HotBillingEventHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * model class for Bill
 * 
 */
public final class HotBilling extends Entity {

	/** Private Data */
	private HotBillingEventHandler eventHandler;
	private String title;
	private String foreignTitle;
	/**
	 * Filled by the success callbacks of both exchanges and by the JSON constructor; serialize()
	 * calls serialize() on it, so it must be set before serialize() runs.
	 */
	private Amount amountWithCurrency;
	private String referenceNumber;
	private Date date;
	private String payId;
	private String billId;
	/**
	 * Set by execute()'s success callback and sent by executeConfirm() as the id of the bill being
	 * paid.
	 */
	private String requestId;
	/**
	 * Passed unchanged into the bill request and written to JSON by serialize().
	 */
	private String isHotbill;
	private String phoneNumber;
	private String pin;
	private String cvv;
	private String pan;
	private String expDate;
	/**
	 * Shared by execute() and executeConfirm(): it is set while the object lock is held and
	 * cleared by the callbacks, and while it is true both methods return without starting a
	 * request.
	 */
	private boolean isExchangeInProgress;
	private static Logger logger = LoggerFactory.getLogger(HotBilling.class);

	// //////Json Properties//////

	private static String TITLE_KEY = "title";
	private static String FOREIGN_TITLE_KEY = "foreignTitle";
	private static String AMOUNT_KEY = "amount";
	private static String PHONE_NUMBER_KEY = "phoneNumber";
	private static String IS_HOTBILL_KEY = "isHotBill";
	private static String REFRENCE_NUMBER_KEY = "refrenceNumber";
	private static String DATE_KEY = "date";
	private static String PAY_ID_KEY = "payId";
	private static String BILL_ID_KEY = "billId";
	private static String REQUEST_ID_KEY = "requestId";
	/**
	 * PIN_KEY through EXP_DATE_KEY are only read, with optString, by the JSON constructor, and
	 * serialize() writes none of them.
	 */
	private static String PIN_KEY = "pin";
	private static String PAN_KEY = "pan";
	private static String CVV_KEY = "Cvv";
	private static String EXP_DATE_KEY = "expDate";

	/** Public Properties */
	public Amount getAmountWithCurrency() {
		return amountWithCurrency;
	}

	/**
	 * 
	 * @param amountWithCurrency
	 */
	public void setAmountWithCurrency(Amount amountWithCurrency) {
		this.amountWithCurrency = amountWithCurrency;
	}

	/**
	 * @return expDate
	 */
	public String getExpDate() {
		return expDate;
	}

	/**
	 * @param expDate
	 */

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	/**
	 * @return cvv
	 */
	public String getCvv() {
		return cvv;
	}

	/**
	 * @param cvv
	 */
	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	/**
	 * @return pin
	 */

	public String getPin() {
		return pin;
	}

	/**
	 * @param pin
	 */

	public void setPin(String pin) {
		this.pin = pin;
	}

	/**
	 * @param pan
	 */
	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * @return pan
	 */

	public String getPan() {
		return pan;
	}

	/**
	 * @return title
	 */

	public String getTitle() {
		// A null field is replaced by Validator.getNullValue(String.class) and stored back, so the
		// replacement happens once; the following getters use the same pattern.
		if (title == null)
			title = Validator.getNullValue(String.class);
		return title;
	}

	/**
	 * @return foreignTitle
	 */
	public String getForeignTitle() {
		if (foreignTitle == null)
			foreignTitle = Validator.getNullValue(String.class);
		return foreignTitle;
	}

	/**
	 * 
	 * @return ReferenceNumber
	 */
	public String getReferenceNumber() {
		if (referenceNumber == null)
			referenceNumber = Validator.getNullValue(String.class);
		return referenceNumber;
	}

	/**
	 * 
	 * @return date
	 */
	public Date getDate() {
		// serialize() calls getTime() on this result, so it depends on this replacement when no
		// date has been set.
		if (date == null)
			date = Validator.getNullValue(Date.class);
		return date;
	}

	/**
	 * 
	 * @return payId
	 */
	public String getPayId() {
		if (payId == null)
			payId = Validator.getNullValue(String.class);
		return payId;
	}

	/**
	 * 
	 * @return billId
	 */
	public String getBillId() {
		if (billId == null)
			billId = Validator.getNullValue(String.class);
		return billId;
	}

	/**
	 * 
	 * @return requestId
	 */
	public String getRequestId() {
		if (requestId == null)
			requestId = Validator.getNullValue(String.class);
		return requestId;
	}

	/**
	 * 
	 * @return PhoneNumber
	 */
	public String getPhoneNumber() {
		if (phoneNumber == null)
			phoneNumber = Validator.getNullValue(String.class);
		return phoneNumber;
	}

	/**
	 * 
	 * @return IsHotbill
	 */
	public String getIsHotbill() {
		if (isHotbill == null)
			isHotbill = Validator.getNullValue(String.class);
		return isHotbill;
	}

	/**
	 * Initialize the class for the given phone number and card
	 * 
	 * @param phoneNumber
	 * @param isHotBilling
	 * @param cardParam
	 *            pan, pin, cvv and expiry date, or null
	 * @param eventHandler
	 */
	public HotBilling(String phoneNumber, String isHotBilling,
			String[] cardParam, HotBillingEventHandler eventHandler) {
		this.eventHandler = eventHandler;
		this.isHotbill = isHotBilling;
		this.phoneNumber = phoneNumber;
		// When cardParam is non-null it must hold at least four entries, in the order pan, pin,
		// cvv, expDate; when it is null those fields stay null.
		if (cardParam != null) {
			this.pan = cardParam[0];
			this.pin = cardParam[1];
			this.cvv = cardParam[2];
			this.expDate = cardParam[3];
		}
		logger.debug("HotBilling created");

	}

	/**
	 * Starts the bill request; the result reaches eventHandler only through the callbacks, never
	 * through a return value.
	 */
	public synchronized void execute() {

		logger.debug("HotBilling execute requested");
		// A second call while either exchange is pending is dropped silently, with no event sent
		// to eventHandler.
		if (isExchangeInProgress) {
			logger.debug("HotBilling another execute is running method will return");
			return;
		} else {
			isExchangeInProgress = true;
			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

				@Override
				public boolean isStillWillingToExchange() {
					return false;
				}

				@Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
					HotBillingDto dto = (HotBillingDto) e.getRespond()
							.getDataObject();
					// Wraps the DTO amount in a BigDecimal and pairs it with the DTO currency.
					amountWithCurrency = new Amount(new BigDecimal(
							dto.getAmount()), dto.getCurrency());

					// A missing, empty or literal "null" title from the server leaves the field
					// null, which getTitle() later replaces.
					title = (validateHotBilligDtoElement(dto.getTitle())) ? dto
							.getTitle() : null;

					foreignTitle = (validateHotBilligDtoElement(dto
							.getForeignTitle())) ? dto.getForeignTitle()
							: null;
					// String.valueOf turns the DTO ids into strings; requestId is the value
					// executeConfirm() later sends.
					requestId = String.valueOf(dto.getRequestId());
					payId = String.valueOf(dto.getPayId());
					billId = String.valueOf(dto.getBillId());
					date = dto.getDate();
					logger.debug("HotBilling executed successfully");
					// The flag is cleared before the handler runs, so the handler can call
					// executeConfirm() from inside onGetBillCompleted without that call being
					// ignored.
					isExchangeInProgress = false;
					eventHandler.onGetBillCompleted(HotBilling.this);
				}

				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
					logger.error("HotBilling execution failed:", e.getError());
					isExchangeInProgress = false;
					eventHandler.onGetBillException(HotBilling.this,
							e.getError());
				}

			}, RequestFactory.getHotBillingBill(phoneNumber, this.isHotbill));

			Session.getCurrent().runExchangeTaskAsync(et);
			// onGetBillStarted fires after the task has been handed to the session.
			eventHandler.onGetBillStarted();
		}

	}

	/**
	 * Pays the bill fetched earlier, using requestId and the card fields. It shares the
	 * in-progress flag with execute(), so it is ignored while a bill fetch is still pending.
	 */
	public synchronized void executeConfirm() {
		logger.debug("HotBilling execute confirmation requested");
		if (isExchangeInProgress) {
			logger.debug("HotBilling another execute confirmation is running method will return");
			return;
		} else {
			isExchangeInProgress = true;
			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

				@Override
				public boolean isStillWillingToExchange() {
					return false;
				}

				@Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
					HotBillingDto dto = (HotBillingDto) e.getRespond()
							.getDataObject();
					// The payment response's amount replaces the one stored by the bill fetch.
					amountWithCurrency = new Amount(new BigDecimal(
							dto.getAmount()), dto.getCurrency());
					referenceNumber = dto.getReferenceNumber();
					logger.debug("HotBilling executed confirmation successfully");
					isExchangeInProgress = false;
					// The phone number is stored in the Registry under "topuplastphonenumber" only
					// after a successful payment.
					Registry.getCurrent().setValue("topuplastphonenumber",
							phoneNumber);
					eventHandler.onConfirmCompleted(HotBilling.this);
				}

				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
					logger.error("HotBilling execution confirmation failed:",
							e.getError());
					isExchangeInProgress = false;
					eventHandler.onConfirmException(HotBilling.this,
							e.getError());
				}

			}, RequestFactory.payHotBilling(pin, requestId, pan, cvv, expDate));

			Session.getCurrent().runExchangeTaskAsync(et);
			eventHandler.onConfirmStarted();
		}

	}

	@Override
	public void saveChanges(boolean notifyEntityObservers,
			boolean notifyRepositoryObservers) {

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
	 * Writes the fields through their getters, so null fields go through the Validator
	 * replacement. A JSONException is logged and the object built so far is returned.
	 */
	public JSONObject serialize() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(TITLE_KEY, getTitle());
			jsonObject.put(FOREIGN_TITLE_KEY, getForeignTitle());
			// The amount is stored as a nested value, which the JSON constructor rebuilds through
			// toString() and new JSONObject.
			jsonObject.put(AMOUNT_KEY, amountWithCurrency.serialize());
			jsonObject.put(PHONE_NUMBER_KEY, getPhoneNumber());
			jsonObject.put(IS_HOTBILL_KEY, getIsHotbill());
			jsonObject.put(REFRENCE_NUMBER_KEY, getReferenceNumber());
			// The date is written as epoch milliseconds and read back with new
			// Date(getLong(DATE_KEY)).
			jsonObject.put(DATE_KEY, getDate().getTime());
			jsonObject.put(PAY_ID_KEY, getPayId());
			jsonObject.put(BILL_ID_KEY, getBillId());
			jsonObject.put(REQUEST_ID_KEY, getRequestId());

			logger.debug("HotBilling serialized by JSONObject");
		} catch (JSONException je) {
			logger.error("HotBilling can not be serialized by JSONObject:", je);
		}

		return jsonObject;

	}

	/**
	 * The required keys are read with getString or getLong, which throw JSONException when a key
	 * is missing; the exception is logged, and every field after the failing key stays null.
	 * eventHandler is assigned first, so it is always set.
	 */
	public HotBilling(JSONObject jsonObject,
			HotBillingEventHandler eventHandler) {
		this.eventHandler = eventHandler;
		try {

			title = jsonObject.getString(TITLE_KEY);
			foreignTitle = jsonObject.getString(FOREIGN_TITLE_KEY);
			// Re-parsing the text of the value works both when the amount is stored as a
			// JSONObject and when it is stored as a JSON string.
			amountWithCurrency = new Amount(new JSONObject(jsonObject.get(
					AMOUNT_KEY).toString()));
			phoneNumber = jsonObject.getString(PHONE_NUMBER_KEY);
			isHotbill = jsonObject.getString(IS_HOTBILL_KEY);
			referenceNumber = jsonObject.getString(REFRENCE_NUMBER_KEY);
			date = new Date(jsonObject.getLong(DATE_KEY));
			payId = jsonObject.getString(PAY_ID_KEY);
			billId = jsonObject.getString(BILL_ID_KEY);
			requestId = jsonObject.getString(REQUEST_ID_KEY);
			// The card fields are optional and default to null, matching JSON from serialize(),
			// which never writes them.
			pin = jsonObject.optString(PIN_KEY, null);
			pan = jsonObject.optString(PAN_KEY, null);
			cvv = jsonObject.optString(CVV_KEY, null);
			expDate = jsonObject.optString(EXP_DATE_KEY, null);
			logger.debug("HotBilling created by JSONObject");

		} catch (JSONException je) {

			logger.error("HotBilling can not be created by JSONObject:", je);
		}

	}

	/**
	 * Returns true only for a non-null, non-empty string other than the literal "null": for
	 * example "" and "null" give false, and "Water" gives true.
	 */
	private boolean validateHotBilligDtoElement(String ValidationString) {
		if (ValidationString != null && !ValidationString.equals("null")
				&& ValidationString.length() != 0) {
			return true;
		}
		return false;
	}

}
