/*
 * Models a loan repayment both as a row of the loanpayments table and as a two-step server
 * exchange. execute() sends the amount, loan and source deposit; its success callback stores a
 * request tag and confirmation arguments. confirm() then sends that tag with the PIN, OTP, ticket
 * and second OTP, and its callback records the commit time and the referral number. Both steps
 * share _isExchangeInProgress, so only one request runs at a time, and each reports to the event
 * handler. serialize() and the JSONObject constructor round-trip this state, writing the string
 * "null" for absent values.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.PayLoanDto;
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

public final class LoanPayment extends Entity {
	private Loan _loan;
	private String _referralNumber;
	private Amount _amount = new Amount();
	private String _description;
	private Date _committedAt;

	public Loan getLoan() {
		return _loan;
	}

	public void setLoan(Loan value) {
		_loan = value;
	}

	public String getReferralNumber() {
		return _referralNumber;
	}

	public void setReferralNumber(String value) {
		_referralNumber = value;
	}

	public Amount getAmount() {
		return _amount;
	}

	/**
	 * Null and equal amounts are ignored, so the change flag is set only on a real change; the
	 * other setters never set it.
	 */
	public void setAmount(Amount value) {
		if (value != null && !_amount.equals(value)) {
			_amount = value;
			setChanged();
		}
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String value) {
		_description = value;
	}

	public Date getCommittedAt() {
		return _committedAt;
	}

	public void setCommittedAt(Date value) {
		_committedAt = value;
	}

	public LoanPayment() {
	}

	/**
	 * Rebuilds a stored payment. The amount column holds a decimal string so BigDecimal keeps its
	 * exact digits, and committedat holds epoch milliseconds as text; the loan is resolved by id
	 * through the given repository.
	 */
	public LoanPayment(Cursor reader, LoanRepository loans) {
		super(reader);
		_loan = loans.get(reader.getInt(reader.getColumnIndex("loanid")));
		_referralNumber = reader.getString(reader.getColumnIndex("referralnumber"));
		_amount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("amount"))),
				reader.getInt(reader.getColumnIndex("currencyid")));
		_description = reader.getString(reader.getColumnIndex("description"));
		_committedAt = new Date(Long.valueOf(reader.getString(reader.getColumnIndex("committedat"))));
	}

	/**
	 * Writes this row, clears the change flag only if the update succeeded, then tells the
	 * repository, passing this on success and null on failure.
	 */
	public void saveChanges() {
		LoanPayment payment = this;
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(LoanPaymentRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		if (hasChanged() && result) {
			clearChanged();
		}
		LoanPaymentRepository.getCurrent().itemChanged(result ? payment : null, true);
	}

	public void saveChanges(boolean paraDbSave, boolean paraCountUp) {
	}

	/**
	 * Keys mirror getColumnNames except _id. _loan, _committedAt and the amount's currency must be
	 * non-null here.
	 */
	public ContentValues getContentValues() {
		ContentValues result = new ContentValues();
		result.put("loanid", _loan.getId());
		result.put("referralnumber", _referralNumber);
		result.put("amount", String.valueOf(_amount.getValue()));
		result.put("description", _description);
		result.put("committedat", String.valueOf(_committedAt.getTime()));
		result.put("currencyid", _amount.getCurrency().getId());
		return result;
	}

	public String[] getColumnNames() {
		String[] result = { "_id", "loanid", "referralnumber", "amount", "description", "committedat", "currencyid" };
		return result;
	}

	public String toString() {
		return _referralNumber;
	}
	
	private String _requestTag;
	private TransactionConfirmationArgs _confirmationArgs;
	private String _depositNumber;
	private LoanPaymentEventHandler _eventHandler;

	public String getRequestTag() {
		return _requestTag;
	}

	public TransactionConfirmationArgs getConfirmationArgs() {
		return _confirmationArgs;
	}

	/**
	 * The source deposit, or "" when the loan's linked deposit pays (sent as the empty deposit
	 * parameter).
	 */
	public String getDepositNumber() {
		return ParameterUtil.getEmptyDepositParameter().equals(_depositNumber) ? "" : _depositNumber;
	}
	
	private boolean _isExchangeInProgress;

	/**
	 * Builds a payment that has not been sent yet; the amount takes the loan's currency, so the
	 * caller passes only the number.
	 */
	public LoanPayment(Loan loan, BigDecimal amount, String depositNumber, LoanPaymentEventHandler eventHandler) {
		_loan = loan;
		_amount = new Amount(amount, loan.getAmount().getCurrency());
		// An empty deposit number is stored as the empty-deposit parameter, and that stored value
		// is what execute() sends.
		_depositNumber = depositNumber.equals("") ? ParameterUtil.getEmptyDepositParameter() : depositNumber;
		_eventHandler = eventHandler;
	}

	public LoanPayment(JSONObject jsonObject, LoanPaymentEventHandler eventHandler) {
		_eventHandler = eventHandler;

		try {

			// Reads the keys that serialize() writes; each value equal to "null" becomes null. A
			// missing key throws JSONException, which ends parsing there, so the fields after it
			// keep their defaults.
			_requestTag = NULL_OBJECT.equals(jsonObject.get("requestTag").toString()) ? null : jsonObject.get("requestTag").toString();

			// The loan is found by id in the LoanRepository singleton, so that repository must
			// already hold it.
			_loan = LoanRepository.getCurrent().get(Integer.parseInt(jsonObject.get("loan").toString()));
			
			String temp = jsonObject.get("referralNumber").toString();
			_referralNumber = temp.equals(NULL_OBJECT) ? null : temp;
			
			temp = jsonObject.get("amount").toString();
			// The amount and the confirmation arguments arrive as nested JSON text and are parsed
			// again here.
			_amount = temp.equals(NULL_OBJECT) ? null : new Amount(new JSONObject(temp));
			
			temp = jsonObject.get("description").toString();
			_description = temp.equals(NULL_OBJECT)? null : temp;
			
			temp = jsonObject.get("committedAt").toString();
			_committedAt = temp.equals(NULL_OBJECT)? null : new Date(Long.parseLong(jsonObject.get("committedAt").toString()));
			
			temp = jsonObject.get("depositNumber").toString();
			_depositNumber = temp.equals(NULL_OBJECT) ? null : temp;
			
			temp = jsonObject.get("confirmationArgs").toString();
			_confirmationArgs = temp.equals(NULL_OBJECT) ? null : new TransactionConfirmationArgs(new JSONObject(temp));
						
			setSyncOtpRequired(jsonObject.getBoolean("SyncOtpRequired"));			
			setSecondOTP(jsonObject.get("SecondOTP").toString());

		} catch (JSONException e) {
		}
	}

	/**
	 * Handles the reply to execute(). On success the DTO's request id becomes the tag that
	 * confirm() sends later.
	 */
	ExchangeSubscriber commandExchange = new ExchangeSubscriber() {
		@Override
		public boolean isStillWillingToExchange() {
			return false;
		}

		@Override
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
			PayLoanDto dto = (PayLoanDto) e.getRespond().getDataObject();
			_requestTag = String.valueOf(dto.getRequestId());
			_confirmationArgs = new TransactionConfirmationArgs(dto);
			// The flag is cleared before the handler runs, so a handler that calls confirm() right
			// away is not ignored by its guard.
			_isExchangeInProgress = false;
			_eventHandler.onCommandCompleted(LoanPayment.this);
		}

		@Override
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
			_isExchangeInProgress = false;
			_eventHandler.onCommandException(LoanPayment.this, e.getError());
		}
	};

	/**
	 * The check and set run under the object lock. A call made while any exchange is pending does
	 * nothing and fires no started event.
	 */
	public synchronized void execute() {
		if (!_isExchangeInProgress) {
			_isExchangeInProgress = true;
			ExchangeTask et = new ExchangeTask(commandExchange, RequestFactory.getLoanPaymentRequest(_amount.getValue(),
					this.getLoan(), _depositNumber));
			Session.getCurrent().runExchangeTaskAsync(et);
			_eventHandler.onCommandStarted();
		}
	}

	/**
	 * Handles the reply to confirm(). The commit time is the device's clock when the reply
	 * arrives, and the referral number is the document number from the DTO.
	 */
	ExchangeSubscriber confirmExchange = new ExchangeSubscriber() {
		@Override
		public boolean isStillWillingToExchange() {
			return false;
		}

		@Override
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
			PayLoanDto dto = (PayLoanDto) e.getRespond().getDataObject();
			_committedAt = Calendar.getInstance().getTime();
			_referralNumber = dto.getDocumentNumber();
			_isExchangeInProgress = false;
			_eventHandler.onConfirmCompleted(LoanPayment.this);
		}

		@Override
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
			_isExchangeInProgress = false;
			_eventHandler.onConfirmException(LoanPayment.this, e.getError());
		}
	};

	/**
	 * Needs a prior successful execute(), or a JSON restore, because only those set _requestTag
	 * and _confirmationArgs.
	 */
	public synchronized void confirm() {
		if (!_isExchangeInProgress) {
			_isExchangeInProgress = true;
			ExchangeTask et = new ExchangeTask(confirmExchange, RequestFactory.getTransferOnDepositConfirmationRequest(
					_requestTag, _confirmationArgs.getPin(), _confirmationArgs.getOtp(),
					_confirmationArgs.getTicket(), this.getSecondOTP()));
			Session.getCurrent().runExchangeTaskAsync(et);
			_eventHandler.onConfirmStarted();
		}
	}

	/**
	 * The loan id is written as a string and the confirmation arguments as JSON text; the
	 * constructor parses both back. getLoan() must be non-null.
	 */
	public JSONObject serialize() {
		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("requestTag", _requestTag != null ? _requestTag : NULL_OBJECT);
			jsonObject.put("loan", String.valueOf(getLoan().getId()));
			jsonObject.put("referralNumber", this.getReferralNumber() != null ? this.getReferralNumber(): NULL_OBJECT);
			jsonObject.put("amount", this.getAmount() != null ? this.getAmount().serialize(): NULL_OBJECT);
			jsonObject.put("description", this.getDescription() != null ? this.getDescription(): NULL_OBJECT);
			jsonObject.put("committedAt", this.getCommittedAt() != null?String.valueOf(this.getCommittedAt().getTime()): NULL_OBJECT);
			jsonObject.put("depositNumber", _depositNumber != null ? _depositNumber: NULL_OBJECT);
			jsonObject.put("confirmationArgs", _confirmationArgs != null ? _confirmationArgs.serialize().toString() : NULL_OBJECT);
			jsonObject.put("SyncOtpRequired", this.isSyncOtpRequired());			
			// Writes getSecondOTP(), not the raw field, so when sync OTP is off the empty-string
			// parameter is stored instead of the OTP.
			jsonObject.put("SecondOTP", this.getSecondOTP());		

		} catch (JSONException e) {
		}

		return jsonObject;
	}

	/**
	 * Sentinel text marking an absent value in the JSON form.
	 */
	final private String NULL_OBJECT = "null";
	
	private boolean _syncOtpRequired;

	public boolean isSyncOtpRequired() {
		return _syncOtpRequired;
	}

	public void setSyncOtpRequired(boolean syncOtpRequired) {
		this._syncOtpRequired = syncOtpRequired;
	}

	private String _secondOTP;

	/**
	 * Returns the stored OTP only when sync OTP is required and the OTP is non-empty; otherwise
	 * returns the empty-string parameter that confirm() sends.
	 */
	public String getSecondOTP() {
		return (_syncOtpRequired && _secondOTP != null && _secondOTP.length() > 0) ? _secondOTP
				: ParameterUtil.getEmptyStringParameter();
	}

	public void setSecondOTP(String secondOTP) {
		this._secondOTP = secondOTP;
	}
}
