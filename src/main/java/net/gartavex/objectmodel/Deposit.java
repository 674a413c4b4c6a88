/*
 * Models one bank deposit account as a local database row that can be refreshed from the server. A
 * Deposit is built from a stored Cursor row or a server DepositDto, changed through setters that
 * raise the change flag only on real changes, and written back by saveChanges using
 * getContentValues. update(propertyName, args) starts one asynchronous exchange at a time and
 * picks the subscriber whose callbacks handle the reply. Each callback writes the reply into this
 * entity or into the statement, cheque or periodic repository, notifies observers of success or
 * failure, and then clears _isExchangeInProgress. That flag is the state shared between update()
 * and the callbacks, so no new exchange starts until the running one reports back.
 */
package net.gartavex.objectmodel;

import app.payment.StatementType;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ChequeDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ChequesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositBalanceDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositBalancesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositStatementDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositStatementsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PeriodicRequestDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PeriodicRequestsDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import net.gartavex.Validator;
import app.registry.database.RefreshMode;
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

public final class Deposit extends Entity implements FinancialAccount, Updatable
{
	/**
	 * Defaults come from Validator.getNullValue. setNumber and setName call equals on the current
	 * value, so they need a non-null field when called.
	 */
	private String _number = (String) Validator.getNullValue(String.class);
	private String _name = (String) Validator.getNullValue(String.class);
	private Amount _withdrawable = new Amount();
	private Amount _netDeposited = new Amount();
	private Amount _blockedBalance = new Amount();
	private Date _updatedAt = (Date) Validator.getNullValue(Date.class);;
	private String _IBAN = (String) Validator.getNullValue(String.class);
	/**
	 * These names are the keys that update() dispatches on, and they are carried in change
	 * notifications so observers can tell which refresh finished. A name with no branch in
	 * update(), such as PeriodicsInsert or RefreshNotes, only resets the in-progress flag.
	 */
	public static final String PropertyName_Balance = "Balance";
	public static final String PropertyName_IBAN = "IBAN";
	public static final String PropertyName_Statement = "Statement";
	public static final String PropertyName_StatementFiltered = "StatementFiltered";
	public static final String PropertyName_ChequesIncoming = "ChequesIncoming";
	public static final String PropertyName_ChequesOutgoing = "ChequesOutgoing";
	public static final String PropertyName_StandingOrder = "SOT";
	public static final String PropertyName_IncomingEvent = "IncomingEvent";
	public static final String PropertyName_PeriodicsSelect = "PeriodicsSelect";
	public static final String PropertyName_PeriodicsInsert = "PeriodicsInsert";
	public static final String PropertyName_PeriodicsDelete = "PeriodicsDelete";
	public static final String PropertyName_RefreshStatementNotes = "RefreshNotes";
	/**
	 * The core is chosen only by whether a hyphen is present: "12-345" gives NEGIN and "12345"
	 * gives BANCO. A null number throws.
	 */
	public CoreType getCoreType(String depositNumber)
	{
		if (depositNumber.contains("-"))
			return CoreType.NEGIN;
		else 
			return CoreType.BANCO;
	}
	
	//remove leading zeros and zeros following a '-' or '.' separator from negin deposit numbers
	private String trimZerosFromNeginDeposit(String s)
	{

		// Only NEGIN numbers are rewritten; BANCO numbers come back unchanged. Zeros are dropped
		// while the output is empty or its last kept char is '-' or '.'.
		if(getCoreType(s) == CoreType.NEGIN)
		{
			char inputChar[] = s.toCharArray();
			// The output buffer is as long as the input because dropping chars can only shorten
			// the number.
			char tmpChar[] = new char[inputChar.length];

			int index = 0;

			for (int j=0; j < inputChar.length; j++)
			{
				// Trace of "0012-0034.005": both leading zeros are skipped, "12-" is kept, the two
				// zeros after '-' are skipped, "34." is kept, the two zeros after '.' are skipped,
				// and "5" is kept, giving "12-34.5". A segment of only zeros vanishes, so "10-0"
				// becomes "10-".
				if((index == 0 || tmpChar[index - 1] == '-' || tmpChar[index - 1] == '.') && (inputChar[j]  == '0'))
				{
					continue;
				}
				else
				{
					tmpChar[index] = inputChar[j];
					index++;
				}
			}

			// Only the first index chars were filled, so just that prefix is copied.
			char ss[] = new char[index];
			System.arraycopy(tmpChar, 0, ss, 0, index);

			s = new String(ss);
		}

		return s;
	}

	
	/**
	 * The stored _number stays raw, and only this getter returns the trimmed form.
	 * getContentValues, toString and the change check in setNumber all use the raw value.
	 */
	public String getNumber()
	{
		return trimZerosFromNeginDeposit(_number);
	}

	/**
	 * A null value is ignored, and the change flag is raised only when the raw text differs.
	 */
	public void setNumber(String value)
	{ 
		if (value != null && !_number.equals(value))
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
		if (value != null && !_name.equals(value))
		{
			_name = value; 
			setChanged();
		}
	}

	private DepositType _depositType;
	public DepositType getDepositType()
	{
		return _depositType; 
	}

	/**
	 * Enum values are compared by identity, so reassigning the same type leaves the change flag
	 * alone.
	 */
	public void setDepositType(DepositType value)
	{ 
		if (_depositType != value)
		{
			_depositType = value;
			setChanged();
		}
	}

	public Amount getWithdrawable()
	{
		return _withdrawable;
	}

	/**
	 * A null value is ignored. The new Amount replaces the old object only when Amount.equals
	 * reports a difference.
	 */
	public void setWithdrawable(Amount value)
	{ 
		if (value != null && !_withdrawable.equals(value) && !_withdrawable.equals(value))
		{
			_withdrawable = value;
			setChanged();
		}
	}

	public Amount getNetDeposited()  
	{
		return _netDeposited;
	}

	public void setNetDeposited(Amount value)
	{ 
		if (value != null && !_netDeposited.equals(value) && !_netDeposited.equals(value))
		{
			_netDeposited = value;
			setChanged();
		}
	}

	public Amount getBlockedBalance() {
		return _blockedBalance;
	}

	public void setBlockedBalance(Amount value) {
		if (value != null && !_blockedBalance.equals(value) && !_blockedBalance.equals(value)) {
			_blockedBalance = value;
			setChanged();
		}
	}

	public Date getUpdatedAt()
	{
		return _updatedAt;
	}

	/**
	 * This flag comes from the DTO or cursor. Unlike most setters, its setter does not raise the
	 * change flag.
	 */
	private boolean _isChequeAsWithdrawalMethod;
	public boolean isChequeAsWithdrawalMethod()
	{
		return _isChequeAsWithdrawalMethod;
	}
	
	public void setChequeAsWithdrawalMethod(boolean _isChequeAsWithdrawalMethod)
	{ 
		this._isChequeAsWithdrawalMethod = _isChequeAsWithdrawalMethod;
	}
	
	/**
	 * An existing date is compared by getTime, so a new Date object for the same millisecond is
	 * not a change.
	 */
	public void setUpdatedAt(Date value)
	{ 
		if (_updatedAt == null)
		{
			_updatedAt = (Date) Validator.getNullValue(Date.class);
			setChanged();
		}
	    else if (_updatedAt.getTime() != value.getTime())
		{
			_updatedAt = value;
			setChanged();
		}
	}

	public String getIBAN()
	{
		return _IBAN; 
	}

	public void setIBAN(String value)
	{ 
		// The comparison handles null on both sides. Clearing a set IBAN counts as a change, and
		// null over null does nothing.
		if (_IBAN == null ? value != null : !_IBAN.equals(value))
		{
			_IBAN = value; 
			setChanged();
		}
	}
	
	private boolean _isRemoved;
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

	private Ownership _ownership;
	public Ownership getOwnership()
	{
		return _ownership;
	}

	/**
	 * Ownership and preference setters store the value without raising the change flag.
	 */
	public void setOwnership(Ownership value)
	{
		_ownership = value;
	}

	private boolean _isPreferred;
	public boolean isPreferred()
	{
		return _isPreferred;
	}

	public void setPreferred(boolean value)
	{
		_isPreferred = value;
	}

	/**
	 * Reads the columns named in getColumnNames. All three amounts share the single currencyid
	 * column. updatedat is epoch milliseconds stored as text, and booleans are stored as 0 or 1.
	 * Enum columns hold enum names, so an unknown name makes valueOf throw.
	 */
	public Deposit(Cursor reader)
	{
		super(reader);
		_number = reader.getString(reader.getColumnIndex("number"));
		_name = reader.getString(reader.getColumnIndex("name"));
		_depositType = DepositType.valueOf(reader.getString(reader.getColumnIndex("type")));
		_withdrawable = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("withdrawable"))), reader.getInt(reader.getColumnIndex("currencyid")));
		_netDeposited = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("netdeposited"))), reader.getInt(reader.getColumnIndex("currencyid")));
		_updatedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("updatedat"))));
		_IBAN = reader.getString(reader.getColumnIndex("iban"));
		_isRemoved = reader.getInt(reader.getColumnIndex("isremoved")) == 0 ? false : true;
		_ownership = Ownership.valueOf(reader.getString(reader.getColumnIndex("ownership")));
		_isPreferred = reader.getInt(reader.getColumnIndex("ispreferred")) == 0 ? false : true;
		_blockedBalance = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("blockedbalance"))), reader.getInt(reader.getColumnIndex("currencyid")));
		_isChequeAsWithdrawalMethod = reader.getInt(reader.getColumnIndex("ischequeaswithdrawalmethod")) == 0 ? false : true;
	}

	/**
	 * A group of 0 maps to CurrentAccount and any other group to GeneralAccount. All three
	 * balances start at -1 in the DTO currency until the balance exchange replaces them. The name
	 * is not taken from the DTO.
	 */
	public Deposit(DepositDto dto)
	{
		_number = dto.getNumber();
		_depositType = dto.getGroup()==0? DepositType.CurrentAccount : DepositType.GeneralAccount;
		_withdrawable = new Amount(new BigDecimal("-1"), dto.getCurrency());
		_netDeposited = new Amount(new BigDecimal("-1"), dto.getCurrency());
		_blockedBalance = new Amount(new BigDecimal("-1"), dto.getCurrency());
		_ownership = Ownership.Server;
		_updatedAt = Calendar.getInstance().getTime();
		_isChequeAsWithdrawalMethod = dto.isChequeAsWithdrawalMethod();
		_IBAN = dto.getIbanNumber();
	}

	public void saveChanges()
	{
		// The default saves the row, clears the change flag on success and tells the repository's
		// observers.
		saveChanges(false, true);
	}
	
	/**
	 * The row is updated inside an open/shut pair on the current DataContext. The change flag is
	 * cleared only when the update succeeded and notifyEntityObservers is false. When it is true,
	 * the flag stays raised for the caller's following notifyObservers call. The repository
	 * receives this deposit on success and null on failure.
	 */
	public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers)
	{
		DataContext.getCurrent().open();
		final Deposit deposit = this;
		boolean result = DataContext.getCurrent().update(DepositRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		if (hasChanged() && result && !notifyEntityObservers)
			clearChanged();
		if (notifyRepositoryObservers)
			DepositRepository.getCurrent().itemChanged(result ? deposit : null, true);
	}

	@Override
	public ContentValues getContentValues() 
	{
		ContentValues values = new ContentValues();
		values.put("number", _number);
		values.put("name", _name);
		// Currency comes only from the withdrawable amount and is stored once for all three
		// amounts, with -1 when it has none. The cursor constructor reads it back into each
		// amount.
		values.put("currencyid", _withdrawable.getCurrency() == null ? -1 : _withdrawable.getCurrency().getId());
		values.put("type", _depositType.toString());
		// Amounts are stored as decimal text so the cursor constructor can rebuild exact
		// BigDecimals.
		values.put("withdrawable", String.valueOf(_withdrawable.getValue()));
		values.put("netdeposited", String.valueOf(_netDeposited.getValue()));
		values.put("updatedat", String.valueOf(_updatedAt.getTime()));
		values.put("iban", _IBAN);
		values.put("isremoved", _isRemoved);
		values.put("ownership", _ownership.toString());
		values.put("ispreferred", _isPreferred);
		values.put("blockedbalance", String.valueOf(_blockedBalance.getValue()));
		values.put("ischequeaswithdrawalmethod", _isChequeAsWithdrawalMethod);
		return values;
	}

	@Override
	public String[] getColumnNames() 
	{
		// The list starts with "_id", which getContentValues does not put.
		return new String[]{"_id", "number", "name", "currencyid", "type", "withdrawable", "netdeposited", "updatedat", "iban", "isremoved", "ownership", "ispreferred", "blockedbalance", "ischequeaswithdrawalmethod"};
	}

	public String toString()
	{
		// Returns the raw, untrimmed number.
		return _number;
	}

	public Deposit()
	{
	}

	public static Deposit New(String number, Ownership ownership)
	{
		return New(number, "", ownership);
	}

	/**
	 * Fields are set through the setters, so the new item starts with the change flag raised.
	 * Amounts start at -1 with currency id -1, and the type is always GeneralAccount.
	 */
	public static Deposit New(String number, String name, Ownership ownership)
	{
		Deposit item = new Deposit();
		item.setNumber(number);
		item.setName(name);
		item.setDepositType(DepositType.GeneralAccount);
		item.setWithdrawable(new Amount(new BigDecimal("-1"), -1));
		item.setNetDeposited(new Amount(new BigDecimal("-1"), -1));
		item.setRemoved(false);
		item.setOwnership(ownership);
		item.setUpdatedAt(Calendar.getInstance().getTime());
		item.setBlockedBalance(new Amount(new BigDecimal("-1"), -1));
		return item;
	}

	/**
	 * Keeps deposit statements whose account id matches this entity's id, then sorts them so the
	 * later committedAt comes first.
	 */
	public ArrayList<Statement> getStatements()
	{
		final ArrayList<Statement> list = new ArrayList<Statement>();
		for (Statement item : StatementRepository.getCurrent())
			if (item.getType() == StatementType.DepositStatement && item.getFinancialAccount().getId()==this.getId())
				list.add(item);
		Collections.sort(list, new Comparator<Statement>(){
			public int compare(Statement statement1, Statement statement2) {
				return statement2.getCommittedAt().compareTo(statement1.getCommittedAt());
			}
		});
		return list;
	}

	/**
	 * Cheques are matched by type and by the id of their deposit. The order follows the
	 * repository's iteration.
	 */
	public ArrayList<Cheque> getIncomingCheques()
	{
		final ArrayList<Cheque> list = new ArrayList<Cheque>();
		for (Cheque item : ChequeRepository.getCurrent())
			if (item.getType()== ChequeType.Incoming && item.getDeposit().getId()==this.getId())
				list.add(item);
		return list;
	}

	public ArrayList<Cheque> getOutgoingCheques()
	{
		final ArrayList<Cheque> list = new ArrayList<Cheque>();
		for (Cheque item : ChequeRepository.getCurrent())
			if (item.getType()== ChequeType.Outgoing && item.getDeposit().getId()==this.getId())
				list.add(item);
		return list;
	}

	/**
	 * Every periodic whose deposit id matches is returned, whatever its kind.
	 */
	public ArrayList<Periodic> getPeriodics()
	{
		final ArrayList<Periodic> list = new ArrayList<Periodic>();
		for (Periodic item : PeriodicRepository.getCurrent())
			if (item.getDeposit().getId()==this.getId())
				list.add(item);
		return list;
	}
	
	/**
	 * Set by update() and cleared only inside the subscriber callbacks, so it stays true while a
	 * request is on the wire.
	 */
	private boolean _isExchangeInProgress;
	public synchronized boolean isExchangeInProgress() 
	{
		return _isExchangeInProgress;
	}

	public synchronized void update()
	{
		
	}
	
	public synchronized void update(String propertyName, Object args) 
	{
		// A call made while another exchange runs is dropped without any notification, so callers
		// must retry after the result arrives.
		if (_isExchangeInProgress)
			return;
		_isExchangeInProgress = true;
		if (propertyName.equals(Deposit.PropertyName_IBAN))
		{
			ExchangeTask et = new ExchangeTask(ibanExchange, RequestFactory.getIbanRequest(this));
			Session.getCurrent().runExchangeTaskAsync(et);	
		}
		else if (propertyName.equals(Deposit.PropertyName_Balance))
		{
			ExchangeTask et = new ExchangeTask(balanceExchange, RequestFactory.getDepositBalanceRequest(this));
			Session.getCurrent().runExchangeTaskAsync(et);	
		}
		else if (propertyName.equals(Deposit.PropertyName_Statement))
		{
			// A fresh subscriber is made for each call to carry the filtered flag. The cheque and
			// balance subscribers are shared fields.
			StatementExchange statementExchange = new StatementExchange(false);
			ExchangeTask et = new ExchangeTask(statementExchange, RequestFactory.getDepositStatementRequest(this));
			Session.getCurrent().runExchangeTaskAsync(et);	
		}
		else if (propertyName.equals(Deposit.PropertyName_StatementFiltered))
		{
			// args must be a String array whose first two elements are the start and end of the
			// range passed to the request factory.
			String[] dateSpan = ((String[]) args); 
			StatementExchange statementExchange = new StatementExchange(true);
			ExchangeTask et = new ExchangeTask(statementExchange, RequestFactory.getDepositStatementByDateRequest(this, dateSpan[0], dateSpan[1]));
			Session.getCurrent().runExchangeTaskAsync(et);	
		}
		else if (propertyName.equals(Deposit.PropertyName_ChequesIncoming))
		{
			ExchangeTask et = new ExchangeTask(incomingChequeExchange, RequestFactory.getLastChequeStatusRequest(ChequeType.Incoming, this));
			Session.getCurrent().runExchangeTaskAsync(et);	
		}
		else if (propertyName.equals(Deposit.PropertyName_ChequesOutgoing))
		{
			ExchangeTask et = new ExchangeTask(outgoingChequeExchange, RequestFactory.getLastChequeStatusRequest(ChequeType.Outgoing, this));
			Session.getCurrent().runExchangeTaskAsync(et);	
		}
		else if (propertyName.equals(Deposit.PropertyName_StandingOrder))
		{
			ExchangeTask et = new ExchangeTask(standingOrderExchange, RequestFactory.getStandingOrderListRequest(this, null, null, null));
			Session.getCurrent().runExchangeTaskAsync(et);	
		}
		else if (propertyName.equals(Deposit.PropertyName_IncomingEvent))
		{
			ExchangeTask et = new ExchangeTask(incomingEventExchange, RequestFactory.getLastChequeStatusRequest(ChequeType.Outgoing, this));
			Session.getCurrent().runExchangeTaskAsync(et);	
		}
		else if (propertyName.equals(Deposit.PropertyName_PeriodicsSelect))
		{
			ExchangeTask et = new ExchangeTask(selectPeriodicsExchange, RequestFactory.getPeriodicsListRequest(this));
			Session.getCurrent().runExchangeTaskAsync(et);
		}
		else if (propertyName.equals(Deposit.PropertyName_PeriodicsDelete))
		{
			// The subscriber keeps the Periodic so that its success callback removes exactly the
			// item the server cancelled.
			DeletePeriodicsExchange deletePeriodicsExchange = new DeletePeriodicsExchange((Periodic) args);
			ExchangeTask et = new ExchangeTask(deletePeriodicsExchange, RequestFactory.getCancelPeriodicServiceRequest((Periodic) args));
			Session.getCurrent().runExchangeTaskAsync(et);
		}
		else
			_isExchangeInProgress = false;
	}

	private ExchangeSubscriber balanceExchange = new ExchangeSubscriber()
	{
		public boolean isStillWillingToExchange() { return false; }
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) 
		{ 
			ChangeNotifyAvecSuccess<Deposit> changeEventArgs = new ChangeNotifyAvecSuccess<Deposit>(ChangeType.ChangeOnUpdate, RefreshMode.PartialRefresh, PropertyName_Balance);
			try
			{
				// Only the first balance in the reply is used. An empty array throws, which the
				// catch below turns into a failure notification.
				DepositBalanceDto dto = ((DepositBalancesDto) e.getRespond().getDataObject()).getDepositBalances()[0];
				// A null balance becomes an empty Amount. Otherwise the double goes through
				// BigDecimal.valueOf and stripTrailingZeros before toPlainString, so 1500.50
				// becomes 1500.5 and 1500.0 becomes 1500 rather than 1.5E+3.
				if(dto.getAvailableBalance() == null)
					setWithdrawable(new Amount());
				else
					setWithdrawable(new Amount(new BigDecimal(BigDecimal.valueOf(dto.getAvailableBalance().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency()));
				if(dto.getBalance() == null)
					setNetDeposited(new Amount());
				else
					setNetDeposited(new Amount(new BigDecimal(BigDecimal.valueOf(dto.getBalance().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency()));
				setUpdatedAt(Calendar.getInstance().getTime());
				if(dto.getBlockedAmount() == null)
					setBlockedBalance(new Amount());
				else
					setBlockedBalance(new Amount(new BigDecimal(BigDecimal.valueOf(dto.getBlockedAmount().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency()));
				// Passing true keeps the change flag raised for the success notification that
				// follows. Repository observers are told as well.
				saveChanges(true, true);
				notifyObservers(changeEventArgs);
			}
			catch (Exception exception)
			{
				// The change flag is raised before each failure notification, pairing with the
				// flag handling in saveChanges.
				setChanged();
				notifyObservers(new ChangeNotifyAvecFailure(exception));
			}
			// The flag is reset after both the success and the caught-exception paths, so a failed
			// parse never blocks later refreshes.
			_isExchangeInProgress = false; 
		}
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) 
		{ 
			setChanged();
			notifyObservers(new ChangeNotifyAvecFailure(e.getError(), PropertyName_Balance));
			_isExchangeInProgress = false; 
		}
	};
	
	private ExchangeSubscriber ibanExchange = new ExchangeSubscriber()
	{
		public boolean isStillWillingToExchange() { return false; }
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) 
		{ 
			ChangeNotifyAvecSuccess<Deposit> changeEventArgs = new ChangeNotifyAvecSuccess<Deposit>(ChangeType.ChangeOnUpdate, PropertyName_IBAN);
			try
			{
				IbanDto dto = (IbanDto) e.getRespond().getDataObject();
				setIBAN(dto.getIbanNumber());
				// The IBAN is saved for entity observers only. The repository observers are not
				// told.
				saveChanges(true, false);
				notifyObservers(changeEventArgs);
			}
			catch (Exception exception)
			{
				setChanged();
				notifyObservers(new ChangeNotifyAvecFailure(exception));
			}
			_isExchangeInProgress = false;
		}
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) 
		{
			setChanged();
			notifyObservers(new ChangeNotifyAvecFailure(e.getError(), PropertyName_IBAN));
			_isExchangeInProgress = false; 
		}
	};
	
	private class StatementExchange implements ExchangeSubscriber
	{
		private boolean _filtered = false;
		public StatementExchange(boolean filtered)
		{
			_filtered = filtered;
		}
		public boolean isStillWillingToExchange() { return false; }
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) 
		{ 	
			String propertyName;
			if (_filtered)
				propertyName = PropertyName_StatementFiltered;
			else
				propertyName = PropertyName_Statement;
			ChangeNotifyAvecSuccess<Statement> changeEventArgs = new ChangeNotifyAvecSuccess<Statement>(ChangeType.ChangeOnUpdate, propertyName);
			try
			{
				// The deposit's stored statements are deleted before the reply is read. An empty
				// reply leaves none, and an exception after this point leaves them deleted.
				ArrayList<Statement> allDepositStatements = StatementRepository.getCurrent().getAllStatementForThisId(getId());
				for (Statement item : allDepositStatements)
					StatementRepository.getCurrent().remove(item);
				DepositStatementsDto sto = ((DepositStatementsDto) e.getRespond().getDataObject());
				if (sto.getStatements().length != 0)
				{
					for (DepositStatementDto dto : sto.getStatements())
					{
						Statement item = new Statement(Deposit.this, dto, sto.getCurrency());
						StatementRepository.getCurrent().add(item, true, false);
						// Only a filtered refresh lists the new statements in the notification. A
						// plain refresh sends an empty list and observers reread getStatements.
						if (_filtered)
							changeEventArgs.getChangedItems().add(item);
					}
				}
				setChanged();
				notifyObservers(changeEventArgs);
			}
			catch (Exception exception)
			{
				setChanged();
				notifyObservers(new ChangeNotifyAvecFailure(exception, propertyName));
			}
			_isExchangeInProgress = false; 
		}
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) 
		{ 
			setChanged();
			String s = _filtered ? PropertyName_StatementFiltered : PropertyName_Statement;
			notifyObservers(new ChangeNotifyAvecFailure(e.getError(), s));
			_isExchangeInProgress = false;
		}
	};
	
	private class ChequeExchange implements ExchangeSubscriber
	{
		private ChequeType _type;

		private ChequeExchange(ChequeType type)
		{
			_type = type;
		}
		public boolean isStillWillingToExchange() { return false; }
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) 
		{
			String propertyName;
			if (_type == ChequeType.Incoming)
				propertyName = PropertyName_ChequesIncoming;
			else
				propertyName = PropertyName_ChequesOutgoing;
			ChangeNotifyAvecSuccess<Cheque> changeEventArgs = new ChangeNotifyAvecSuccess<Cheque>(ChangeType.ChangeOnUpdate, propertyName);
			try
			{
				ChequesDto sto = ((ChequesDto) e.getRespond().getDataObject());
				// A null cheque array still ends in a success notification, with no items.
				if (sto.getCheques() != null)
				{
					for (ChequeDto dto : sto.getCheques())
					{
						// Cheques are matched by their number as text. Known cheques get their
						// status and dates updated and saved. Unknown cheques are added.
						Cheque item = ChequeRepository.getCurrent().get(String.valueOf(dto.getNumber()));
						if (item == null)
						{
							item = new Cheque(dto, Deposit.this);
							ChequeRepository.getCurrent().add(item, true, false);
						}
						else
						{
							item.setStatus(dto.getStatus());
							item.setChangedAt(dto.getChangeStatusDate());
							item.setRegisterDate(dto.getRegisterDate());
							item.saveChanges();
						}
						// New and updated cheques are both reported as changed items.
						changeEventArgs.getChangedItems().add(item);
					}
				}
				setChanged();
				notifyObservers(changeEventArgs);
			}
			catch (Exception exception)
			{
				setChanged();
				notifyObservers(new ChangeNotifyAvecFailure(exception));
			}
			_isExchangeInProgress = false; 
		}
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) 
		{
			String s = _type == ChequeType.Incoming ? PropertyName_ChequesIncoming : PropertyName_ChequesOutgoing;
			setChanged();
			notifyObservers(new ChangeNotifyAvecFailure(e.getError(), s));
			_isExchangeInProgress = false; 
		}
	};

	/**
	 * One subscriber for each direction is shared across calls because it keeps only its type.
	 */
	private ChequeExchange incomingChequeExchange = new ChequeExchange(ChequeType.Incoming);
	private ChequeExchange outgoingChequeExchange = new ChequeExchange(ChequeType.Outgoing);

	private ExchangeSubscriber standingOrderExchange = new ExchangeSubscriber()
	{
		public boolean isStillWillingToExchange() { return false; }
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) 
		{
			// A successful reply is not read and only frees the deposit for the next exchange.
			_isExchangeInProgress = false;
		}
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) 
		{ 
			setChanged();
			notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
			_isExchangeInProgress = false; 
		}
	};

	private ExchangeSubscriber incomingEventExchange = new ExchangeSubscriber()
	{
		public boolean isStillWillingToExchange() { return false; }
		// The reply is ignored on success. Only a failure produces a notification.
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) 
		{
			_isExchangeInProgress = false;
		}
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) 
		{
			setChanged();
			notifyObservers(new ChangeNotifyAvecFailure(e.getError(), PropertyName_IncomingEvent));
			_isExchangeInProgress = false; 
		}
	};

	private ExchangeSubscriber selectPeriodicsExchange = new ExchangeSubscriber()
	{
		public boolean isStillWillingToExchange() { return false; }
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) 
		{
				try
				{
					// remove all data
					PeriodicRepository.getCurrent().clear(Deposit.this);
					// The notification is built after this deposit's periodics are cleared. It is
					// filled with each re-added item as a ChangeOnInsert.
					ChangeNotifyAvecSuccess<Periodic> changeEventArgs = new ChangeNotifyAvecSuccess<Periodic>(ChangeType.ChangeOnInsert, PropertyName_PeriodicsSelect);
					
					// add back the new data
					PeriodicRequestsDto sto = (PeriodicRequestsDto) e.getRespond().getDataObject();
					for (PeriodicRequestDto dto : sto.getPeriodicRequestsDto())
					{
						// A null from add aborts the loop through the catch below, so periodics
						// added before it stay in the repository.
						Periodic ni = PeriodicRepository.getCurrent().add(new Periodic(dto), true, false);
						if (ni == null)
							throw new Exception("repository update failed");
						changeEventArgs.getChangedItems().add(ni);
					}
					setChanged();
					notifyObservers(changeEventArgs);
				}
				catch (Exception exception)
				{
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(exception));
				}
				_isExchangeInProgress = false;
		}
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) 
		{ 
			setChanged();
			notifyObservers(new ChangeNotifyAvecFailure(e.getError(), PropertyName_PeriodicsSelect));
			_isExchangeInProgress = false;
		}
	};

	private class DeletePeriodicsExchange implements ExchangeSubscriber
	{
		private Periodic _periodic;

		public DeletePeriodicsExchange(Periodic periodic)
		{
			_periodic = periodic;
		}
		public boolean isStillWillingToExchange() { return false; }
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e)
		{
			try
			{
				ChangeNotifyAvecSuccess<Periodic> changeEventArgs = new ChangeNotifyAvecSuccess<Periodic>(ChangeType.ChangeOnDelete, PropertyName_PeriodicsDelete);
				// The local periodic is removed only after the server confirmed the cancel. On
				// failure it stays.
				PeriodicRepository.getCurrent().remove(_periodic);
				setChanged();
				notifyObservers(changeEventArgs);
			}
			catch (Exception exception)
			{
				setChanged();
				notifyObservers(new ChangeNotifyAvecFailure(exception));
			}
			_isExchangeInProgress = false;
		}
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e)
		{
			setChanged();
			notifyObservers(new ChangeNotifyAvecFailure(e.getError(), PropertyName_PeriodicsDelete));
			_isExchangeInProgress = false;
		}
	};

	public boolean equals(Object o)
	{
		// A DepositDto is equal when the trimmed numbers match on both sides: a deposit "12-0034"
		// equals a DTO numbered "012-34", since both trim to "12-34". Any other object goes to
		// Entity.equals.
		if(o instanceof DepositDto)
		{
			DepositDto depositDto = (DepositDto)o;
			return this.getNumber().equals(trimZerosFromNeginDeposit(depositDto.getNumber()));
		}
		else
			return super.equals(o);
	}
}
