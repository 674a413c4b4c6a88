/*
 * Represents a loan with its figures and statuses, and keeps it in step with a local database
 * table and with the server. It can be built four ways: blank, from a database row, from a summary
 * DTO or from a detail DTO. Tracked setters call setChanged only when the value really differs.
 * saveChanges writes the entity through DataContext and then tells LoanRepository. update fetches
 * fresh details asynchronously through Session, reapplies them with the same setters and reports
 * success or failure to this entity's observers.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.BaseLoanDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoanDto;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import net.gartavex.Validator;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Loan extends Entity implements Updatable
{
	private static final Logger logger = LoggerFactory.getLogger(Session.class);
	private String _number;
	private String _name;
	/**
	 * Kept only in memory: it is not written by getContentValues, and its setter does not mark the
	 * entity changed.
	 */
	private Deposit _linkedDeposit;
	private Amount _amount;
	private String _status;
	private int _immatureCount;
	private int _overduedCount;
	private int _payedOffCount;
	private Amount _overduedAmount;
	private Amount _payedOffAmount;
	/**
	 * The paid-off, immature, complete, clearing and discount amounts are only held in memory: no
	 * constructor fills them from data and getContentValues does not write them.
	 */
	private Amount _ImmatureAmount;
	private Amount _CompleteAmount;
	private Amount _penaltysAmount;
	private Amount _clearingAmount;
	private Amount _discountAmount;
	private int _overduedDelayDays;
	private Date _nextInstallmentAt;
	private boolean _isRemoved;
	private Date _updatedAt;
	private Ownership _ownership;
	private boolean _detailAvailable;
	private String _automaticPaymentAccountNumber;

	/**
	 * Every field starts from a null value or an empty Amount, so setters can call equals on the
	 * current value without a null check. Ownership starts as Client.
	 */
	public Loan()
	{
		_ownership = Ownership.Client;
		_number = Validator.getNullValue(String.class);
		_name = Validator.getNullValue(String.class);
		_amount = new Amount();
		_status = Validator.getNullValue(String.class);
		_immatureCount = Validator.getNullValue(Integer.class);
		_overduedCount = Validator.getNullValue(Integer.class);
		_payedOffCount = Validator.getNullValue(Integer.class);
		_overduedAmount = new Amount();
		_payedOffAmount = new Amount();
		_ImmatureAmount = new Amount();
		_CompleteAmount = new Amount();
		_penaltysAmount = new Amount();
		_clearingAmount = new Amount();
		_discountAmount = new Amount();
		_overduedDelayDays = Validator.getNullValue(Integer.class);
		_nextInstallmentAt = Validator.getNullValue(Date.class);
		_updatedAt = Validator.getNullValue(Date.class);
		_automaticPaymentAccountNumber = Validator.getNullValue(String.class);
	}

	/**
	 * Starts every field from its null value or an empty Amount, then overwrites the persisted
	 * ones from the current cursor row; the column names must match those written by
	 * getContentValues.
	 */
	public Loan(Cursor reader)
	{
		super(reader);
		_number = Validator.getNullValue(String.class);
		_name = Validator.getNullValue(String.class);
		_amount = new Amount();
		_status = Validator.getNullValue(String.class);
		_immatureCount = Validator.getNullValue(Integer.class);
		_overduedCount = Validator.getNullValue(Integer.class);
		_payedOffCount = Validator.getNullValue(Integer.class);
		_overduedAmount = new Amount();
		_payedOffAmount = new Amount();
		_ImmatureAmount = new Amount();
		_CompleteAmount = new Amount();
		_penaltysAmount = new Amount();
		_clearingAmount = new Amount();
		_discountAmount = new Amount();
		_overduedDelayDays = Validator.getNullValue(Integer.class);
		_nextInstallmentAt = Validator.getNullValue(Date.class);
		_updatedAt = Validator.getNullValue(Date.class);
		_automaticPaymentAccountNumber = Validator.getNullValue(String.class);
		
		_number = reader.getString(reader.getColumnIndex("number"));
		_name = reader.getString(reader.getColumnIndex("name"));
		// Amounts are stored as decimal strings, and amount, overdued amount and penalties amount
		// all take their currency from the single currencyid column.
		_amount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("amount"))),reader.getInt(reader.getColumnIndex("currencyid")));
		_status = reader.getString(reader.getColumnIndex("status"));
		_immatureCount = reader.getInt(reader.getColumnIndex("immaturecount"));
		_overduedCount = reader.getInt(reader.getColumnIndex("overduedcount"));
		_payedOffCount = reader.getInt(reader.getColumnIndex("payedoffcount"));
		// Dates are stored as strings of epoch milliseconds, so a missing or non-numeric value
		// makes Long.parseLong throw.
		_nextInstallmentAt = new Date(Long.parseLong((reader.getString(reader.getColumnIndex("nextinstallmentat")))));
		_overduedAmount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("overduedamount"))),reader.getInt(reader.getColumnIndex("currencyid")));
		_penaltysAmount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("penaltysamount"))),reader.getInt(reader.getColumnIndex("currencyid")));
		// Booleans come back as integers, and any nonzero value counts as true.
		_isRemoved = reader.getInt(reader.getColumnIndex("isremoved")) == 0 ? false : true;
		_updatedAt = new Date(Long.parseLong((reader.getString(reader.getColumnIndex("updatedat")))));
		// Ownership is stored by enum constant name; an unknown name makes Enum.valueOf throw
		// IllegalArgumentException.
		_ownership = Ownership.valueOf(reader.getString(reader.getColumnIndex("ownership")));
		_detailAvailable = reader.getInt(reader.getColumnIndex("detailavailable")) == 0 ? false : true;
		_automaticPaymentAccountNumber = reader.getString(reader.getColumnIndex("automaticpayment"));
	}

	/**
	 * Builds a loan from summary data, which sets only number, amount, status and detail flag;
	 * name, counts and the next installment date keep their null values, and ownership is Server.
	 */
	public Loan(BaseLoanDto dto)
	{
		_number = Validator.getNullValue(String.class);
		_name = Validator.getNullValue(String.class);
		_amount = new Amount();
		_status = Validator.getNullValue(String.class);
		_immatureCount = Validator.getNullValue(Integer.class);
		_overduedCount = Validator.getNullValue(Integer.class);
		_payedOffCount = Validator.getNullValue(Integer.class);
		_overduedAmount = new Amount();
		_payedOffAmount = new Amount();
		_ImmatureAmount = new Amount();
		_CompleteAmount = new Amount();
		_penaltysAmount = new Amount();
		_clearingAmount = new Amount();
		_discountAmount = new Amount();
		_overduedDelayDays = Validator.getNullValue(Integer.class);
		_nextInstallmentAt = Validator.getNullValue(Date.class);
		_updatedAt = Validator.getNullValue(Date.class);
		_automaticPaymentAccountNumber = Validator.getNullValue(String.class);
		
		_number = dto.getLoanNumber();
		_amount = new Amount(new BigDecimal(dto.getAmount()), dto.getCurrency());
		_status = dto.getStatus();
		_updatedAt = Calendar.getInstance().getTime();
		_ownership = Ownership.Server;
		_detailAvailable = dto.isDetailAvailable();
		// Uses an empty string rather than the null value, because the summary carries no payment
		// account.
		_automaticPaymentAccountNumber = "";
	}

	/**
	 * Fields get their defaults first because New goes through the tracked setters, which call
	 * equals or getTime on the current value.
	 */
	public Loan(LoanDto dto, String name)
	{
		_number = Validator.getNullValue(String.class);
		_name = Validator.getNullValue(String.class);
		_amount = new Amount();
		_status = Validator.getNullValue(String.class);
		_immatureCount = Validator.getNullValue(Integer.class);
		_overduedCount = Validator.getNullValue(Integer.class);
		_payedOffCount = Validator.getNullValue(Integer.class);
		_overduedAmount = new Amount();
		_payedOffAmount = new Amount();
		_ImmatureAmount = new Amount();
		_CompleteAmount = new Amount();
		_penaltysAmount = new Amount();
		_clearingAmount = new Amount();
		_discountAmount = new Amount();
		_overduedDelayDays = Validator.getNullValue(Integer.class);
		_nextInstallmentAt = Validator.getNullValue(Date.class);
		_updatedAt = Validator.getNullValue(Date.class);
		_automaticPaymentAccountNumber = Validator.getNullValue(String.class);
		New(dto, name);
	}

	public String getNumber()
	{
		return _number;
	}

	/**
	 * A null argument is replaced by the shared null value, so the field is never null and the
	 * equals check stays valid.
	 */
	public void setNumber(String value)
	{
		if (value == null)
			value = Validator.getNullValue(String.class);
		if (!_number.equals(value))
		{
			_number = value;
			setChanged();
		}
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String value)
	{
		if (value == null)
			value = Validator.getNullValue(String.class);
		if (!_name.equals(value))
		{
			_name = value;
			setChanged();
		}
	}

	public Deposit getLinkedDeposit()
	{
		return _linkedDeposit;
	}

	public void setLinkedDeposit(Deposit value)
	{
		_linkedDeposit = value;
	}

	public Amount getAmount()
	{
		return _amount;
	}

	public void setAmount(Amount value)
	{
		// The null check is needed because setAmount(null) can leave the field null.
		if (_amount == null || !_amount.equals(value))
		{
			_amount = value;
			setChanged();
		}
	}

	public String getStatus()
	{
		return _status;
	}

	public void setStatus(String value)
	{
		if (value == null)
			value = Validator.getNullValue(String.class);
		if (!_status.equals(value))
		{
			_status = value;
			setChanged();
		}
	}

	public int getImmatureCount()
	{
		return _immatureCount;
	}

	public void setImmatureCount(int value)
	{
		if (_immatureCount != value)
		{
			_immatureCount = value;
			setChanged();
		}
	}

	public int getOverduedCount()
	{
		return _overduedCount;
	}

	public void setOverduedCount(int value)
	{
		if (_overduedCount != value)
		{
			_overduedCount = value;
			setChanged();
		}
	}

	public int getPayedOffCount()
	{
		return _payedOffCount;
	}

	public void setPayedOffCount(int value)
	{
		if (_payedOffCount != value)
		{
			_payedOffCount = value;
			setChanged();
		}
	}

	public Amount getOverduedAmount()
	{
		return _overduedAmount;
	}

	public void setOverduedAmount(Amount value)
	{
		if (_overduedAmount == null || !_overduedAmount.equals(value))
		{
			_overduedAmount = value;
			setChanged();
		}
	}

	public Amount getPayedOffAmount()
	{
		return _payedOffAmount;
	}

	/**
	 * Plain assignment that never marks the entity changed, unlike the tracked setters.
	 */
	public void setPayedOffAmount(Amount value)
	{
		_payedOffAmount = value;
	}

	public Amount getImmatureAmount()
	{
		return _ImmatureAmount;
	}

	public void setImmatureAmount(Amount value)
	{
		_ImmatureAmount = value;
	}

	public Amount getCompleteAmount()
	{
		return _CompleteAmount;
	}

	public void setCompleteAmount(Amount value)
	{
		_CompleteAmount = value;
	}

	public Amount getPenaltysAmount()
	{
		return _penaltysAmount;
	}

	public void setPenaltysAmount(Amount value)
	{
		if (_penaltysAmount == null || !_penaltysAmount.equals(value))
		{
			_penaltysAmount = value;
			setChanged();
		}
	}

	public Amount getClearingAmount()
	{
		return _clearingAmount;
	}

	public void setClearingAmount(Amount value)
	{
		_clearingAmount = value;
	}

	public Amount getDiscountAmount()
	{
		return _discountAmount;
	}

	public void setDiscountAmount(Amount value)
	{
		_discountAmount = value;
	}

	public int getOverduedDelayDays()
	{
		return _overduedDelayDays;
	}

	/**
	 * Not tracked, so changing the delay alone does not mark the entity changed.
	 */
	public void setOverduedDelayDays(int value)
	{
		_overduedDelayDays = value;
	}

	public Date getNextInstallmentAt()
	{
		return _nextInstallmentAt;
	}

	public void setNextInstallmentAt(Date value)
	{
		if (value == null)
			value = Validator.getNullValue(Date.class);
		// Compares millisecond values, so two different Date objects holding the same instant do
		// not count as a change.
		if (_nextInstallmentAt.getTime() != value.getTime())
		{
			_nextInstallmentAt = value;
			setChanged();
		}
	}

	public boolean isRemoved()
	{
		return _isRemoved;
	}

	public void setRemoved(boolean value)
	{
		if (_isRemoved != value)
		{
			_isRemoved = value;
			setChanged();
		}
	}

	public Date getUpdatedAt()
	{
		return _updatedAt;
	}

	/**
	 * Stamping the update time does not mark the entity changed.
	 */
	public void setUpdatedAt(Date value)
	{
		_updatedAt = value == null ? Validator.getNullValue(Date.class) : value;
	}

	public Ownership getOwnership()
	{
		return _ownership;
	}

	public void setOwnership(Ownership value)
	{
		_ownership = value;
	}

	public void setDetailAvailable(boolean detailAvailable)
	{
		_detailAvailable = detailAvailable;
	}

	public boolean isDetailAvailable()
	{
		return _detailAvailable;
	}

	/**
	 * Null becomes the shared null value, but the change flag is never set here.
	 */
	public void setAutomaticPaymentAccountNumber(String value)
	{
		if (value == null)
			value = Validator.getNullValue(String.class);
		_automaticPaymentAccountNumber = value;
	}

	public String getAutomaticPaymentAccountNumber()
	{
		return _automaticPaymentAccountNumber;
	}

	/**
	 * Default save: observers of this entity are not notified, but the repository is.
	 */
	public void saveChanges()
	{
		saveChanges(false, true);
	}

	/**
	 * Opens the data context, writes this row into the repository's table and shuts the context,
	 * in that order.
	 */
	public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers)
	{
		Loan loan = this;
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(LoanRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		// The change flag is cleared only after a successful write of a changed entity; when
		// notifyEntityObservers is true the flag stays set for a later notification.
		if (hasChanged() && result && !notifyEntityObservers)
			clearChanged();
		if (notifyRepositoryObservers)
			LoanRepository.getCurrent().itemChanged(!result ? null : loan, true);
	}

	/**
	 * Builds the row written by saveChanges; only the fields read back by the cursor constructor
	 * are included.
	 */
	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();

		values.put("number", _number);
		values.put("name", _name);
		values.put("amount", String.valueOf(_amount.getValue()));
		values.put("status", _status);
		values.put("immaturecount", _immatureCount);
		values.put("overduedcount", _overduedCount);
		values.put("payedoffcount", _payedOffCount);
		values.put("nextinstallmentat", String.valueOf(_nextInstallmentAt.getTime()));
		values.put("overduedamount", String.valueOf(_overduedAmount.getValue()));
		values.put("penaltysamount", String.valueOf(_penaltysAmount.getValue()));
		// Booleans go in as Boolean values, which the cursor constructor reads back as integers
		// compared with 0.
		values.put("isremoved", _isRemoved);
		values.put("updatedat", String.valueOf(_updatedAt.getTime()));
		values.put("ownership", _ownership.toString());
		values.put("detailavailable", _detailAvailable);
		values.put("automaticpayment", _automaticPaymentAccountNumber);
		// The currency is taken from the main amount only, so the other stored amounts are read
		// back in that same currency.
		values.put("currencyid", _amount.getCurrency().getId());
		return values;
	}

	/**
	 * Lists "_id" followed by the same columns that getContentValues writes, in the same order.
	 */
	public String[] getColumnNames()
	{
		String[] columns = {
				"_id",
				"number",
				"name",
				"amount",
				"status",
				"immaturecount",
				"overduedcount",
				"payedoffcount",
				"nextinstallmentat",
				"overduedamount",
				"penaltysamount",
				"isremoved",
				"updatedat",
				"ownership",
				"detailavailable",
				"automaticpayment",
				"currencyid"
		};
		return columns;
	}

	public String toString()
	{
		return _number;
	}

	/**
	 * Creates a blank loan and sets number and name through the tracked setters, so the new item
	 * is marked changed.
	 */
	static public Loan New(String number, String name)
	{
		Loan item = new Loan();

		item.setNumber(number);
		item.setName(name);
		return item;
	}

	/**
	 * Copies a detail DTO into this loan through the setters, so every field that differs marks
	 * the entity changed.
	 */
	private void New(LoanDto dto, String name)
	{
		setName(name);
		setNumber(dto.getLoanNumber());
		setAmount(new Amount(new BigDecimal(dto.getAmount()), dto.getCurrency()));
		setStatus(dto.getStatus());
		setImmatureCount(dto.getCountOfImmatureUnpaid());
		setOverduedCount(dto.getCountOfMaturedUnpaid());
		setPayedOffCount(dto.getCountOfPaid());
		// A zero delay leaves no next installment date (the null value).
		if (dto.getDelayForFirstUnpaid() == 0)
			setNextInstallmentAt(Validator.getNullValue(Date.class));
		else
		{
			Calendar calendar = Calendar.getInstance();

			// Field 5 is Calendar.DATE; the delay is subtracted from today, so a delay of 3 gives
			// the date three days before now.
			calendar.add(5, dto.getDelayForFirstUnpaid() * -1);
			setNextInstallmentAt(calendar.getTime());
		}
		setOverduedAmount(new Amount(new BigDecimal(dto.getTotalMaturedUnpaidAmount()), dto.getCurrency()));
		setPenaltysAmount(new Amount(new BigDecimal(dto.getPenalty()), dto.getCurrency()));
		// Loans filled from detail data become Client owned, while summary loans are Server owned.
		setOwnership(Ownership.Client);
		setUpdatedAt(Calendar.getInstance().getTime());
		setAutomaticPaymentAccountNumber(dto.getAutomaticPaymentAccountNumber());
	}

	/**
	 * Set while a detail request is running, so that update starts at most one request at a time.
	 */
	private boolean _isExchangeInProgress;

	public synchronized boolean isExchangeInProgress()
	{
		return _isExchangeInProgress;
	}

	/**
	 * Starts an asynchronous detail request unless one is already running; the result arrives
	 * through the subscriber callbacks below.
	 */
	public synchronized void update()
	{
		if (!_isExchangeInProgress)
		{
			_isExchangeInProgress = true;
			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber()
			{
				@Override
				public boolean isStillWillingToExchange()
				{
					// Always true, so the exchange task is never told to drop the result.
					return true;
				}

				@Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e)
				{
					try
					{
						ChangeNotifyAvecSuccess<Loan> changeEventArgs = new ChangeNotifyAvecSuccess<Loan>(ChangeType.ChangeOnUpdate);
						LoanDto dto = (LoanDto) e.getRespond().getDataObject();
						// The current amount is kept and restored after New, so a detail response
						// does not replace the amount already held.
						Amount baseAmount = getAmount();
						// A response without a status keeps the current status, since setStatus
						// would otherwise turn null into the null value.
						if (dto.getStatus() == null)
							dto.setStatus(getStatus());
						// Reapplies the details while keeping the current name, because the
						// response is not used for the name.
						New(dto, getName());
						if (baseAmount != null)
							setAmount(baseAmount);

						changeEventArgs.getChangedItems().add(Loan.this);
						// setChanged is called again before notifyObservers so the event is
						// delivered even when New changed nothing.
						setChanged();
						notifyObservers(changeEventArgs);
					}
					catch (Exception ex)
					{
						// Any exception while applying the response is reported to observers as a
						// failure event.
						setChanged();
						notifyObservers(new ChangeNotifyAvecFailure(ex));
					}
					// Reset after notifying, so the next update call can start a new request.
					_isExchangeInProgress = false;
				}

				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure e)
				{
					setChanged();
					// The exchange error is passed to observers in the same failure event type
					// used for exceptions during success handling.
					notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
					_isExchangeInProgress = false;
				}
			}, RequestFactory.getLoanItemDetailRequest(this));
			Session.getCurrent().runExchangeTaskAsync(et);
		}
	}
}
