/*
 * Represents one ACH transfer report as a persisted entity. It can be filled from a server DTO or
 * a database row, written back through DataContext, and cancelled through an asynchronous
 * exchange. Setters change a field only for a non-null value that differs from the current one,
 * and then mark the entity changed, which saveChanges and observer notification rely on.
 * update(String, Object) starts a cancel request through Session. The cancelExchange subscriber
 * then applies the returned status, saves, notifies observers of success or failure, and releases
 * the _isExchangeInProgress flag that keeps a second exchange from starting meanwhile.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.AchTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanTransferStatusDto;

import java.math.BigDecimal;
import java.util.Date;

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

public class AchReport
	extends Entity implements Updatable {
	
	private boolean		_isTransferCancelable;
	private Deposit		_source;
	private String		_currency = "";
	private String		_destinationIban = "";
	private String		_destinationOwnerName = "";
	/**
	 * Defaults to the epoch so that setCreatedAt can compare with equals without a null check; a
	 * null date from a DTO leaves this default in place.
	 */
	private Date		_registerDate = new Date(0);
	private String		_note = "";
	private String		_serial = "";
	private String		_status = "";
	/**
	 * Placeholder amount so that setAmount can call equals on a non-null value before any real
	 * amount is set.
	 */
	private Amount		_amount = new Amount(new BigDecimal(-1), -1);
	
	public static final String	UpdateName_Cancel = "Cancel";
	/**
	 * Set under the object's lock in update(String, Object) and cleared by the cancelExchange
	 * callbacks once the exchange ends.
	 */
	private boolean		_isExchangeInProgress;
	
	public AchReport() {
	}
	
	/**
	 * Finds the source deposit by its number in the current DepositRepository, and creates and
	 * registers a client-owned deposit when none is found. Fields are set through the setters, so
	 * each value that differs from its default marks the report changed.
	 */
	public AchReport(AchTransferDto dto) {
		Deposit d = DepositRepository.getCurrent().getFromNumber(dto.getSourceDeposit());
		if(d == null) {
			d = Deposit.New(dto.getSourceDeposit(), Ownership.Client);
			DepositRepository.getCurrent().add(d);
		}			
		setSource(d);
		setSerial(dto.getSerial());
		setAmount(new Amount(new BigDecimal(dto.getAmount()), dto.getCurrency()));
		setNote(dto.getNote());
		setTransferCancelable(dto.isTransferCancelable());
		setCreatedAt(dto.getRegisterDate());
		setStatus(dto.getStatus());
		setCurrency(dto.getCurrency());
		setDestinationIban(dto.getDestinationIban());
		setDestinationOwnerName(dto.getDestinationOwnerName());
	}	
	
	
	/**
	 * Reads one row selected with getColumnNames(). Columns are looked up by name, so their order
	 * in that array does not matter. registerdate holds milliseconds as text, and
	 * istransfercancelable maps 0 to false and any other value to true.
	 */
	@SuppressWarnings("deprecation")
	public AchReport(Cursor reader, DepositRepository deposits) {
		
		super(reader);
		_serial = reader.getString(reader.getColumnIndex("serial"));
		_source = deposits.get(reader.getInt(reader.getColumnIndex("sourceid")));
		_amount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("amount")))
		, reader.getInt(reader.getColumnIndex("currency")));
		_note = reader.getString(reader.getColumnIndex("note"));
		_isTransferCancelable = reader.getInt(reader.getColumnIndex("istransfercancelable")) == 0 ? false : true;
		_registerDate = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("registerdate"))));
		_status = reader.getString(reader.getColumnIndex("status"));
		_currency = reader.getString(reader.getColumnIndex("currency"));
		_destinationIban = reader.getString(reader.getColumnIndex("destinationiban"));
		_destinationOwnerName = reader.getString(reader.getColumnIndex("destinationownername"));
	}
	
	
	public Deposit getSource() {
		return _source;
	}

	public void setSource(Deposit value) {
		_source = value;
	}
	
	public boolean isTransferCancelable(){
		return _isTransferCancelable;
	}
	
	public void setTransferCancelable(boolean value){
		if(_isTransferCancelable != value){
			_isTransferCancelable = value;
			setChanged();
		}
	}

	
	public String getCurrency(){
		return _currency;
	}
	
	public void setCurrency(String value){
		if(value != null  && !_currency.equals(value)){
			_currency = value;
			setChanged();
		}
	}
	
	public String getDestinationIban(){
		// A row with a NULL destinationiban leaves the field null, so this getter returns an empty
		// string in that case.
		return _destinationIban != null ? _destinationIban: "";
		
	}
	
	public void setDestinationIban(String value){
		if(value != null && !_destinationIban.equals(value)){
			_destinationIban = value;
			setChanged();
		}
	}
	
	public String getDestinationOwnerName(){
		return _destinationOwnerName;
	}
	
	public void setDestinationOwnerName(String value){
		if( value != null && !_destinationOwnerName.equals(value)){
			_destinationOwnerName = value;
			setChanged();
		}
	}
	
	public Date getCreatedAt(){
		return _registerDate;
	}
	
	public void setCreatedAt(Date value){
		if( value != null && !_registerDate.equals(value)){
			_registerDate = value;
			setChanged();
		}
	}
	
	public String getNote(){
		return _note;
	}
	
	public void setNote(String value){
		if( value != null && !_note.equals(value)){
			_note = value;
			setChanged();
		}
	}
	
	public String getSerial(){
		return _serial;
	}
	
	public void setSerial(String value){
		if( value != null && !_serial.equals(value)){
			_serial = value;
			setChanged();
		}
	}
	
	public String getStatus(){
		return _status;
	}
	
	public void setStatus(String value){
		if( value != null && !_status.equals(value)){
			_status = value;
			setChanged();
		}
	}

	public Amount getAmount() {
		return _amount;
	}

	public void setAmount(Amount value) {
		if(!_amount.equals(value)) {
			_amount = value;
			setChanged();
		}
	}
	
	@Override
	public void saveChanges() {
		// Saves without notifying entity observers, so a successful write clears the changed flag;
		// the repository is still told.
		saveChanges(false, true);
	}
	
	@Override
	public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {		
		AchReport copiedObject = this;
		DataContext.getCurrent().open();
		// Writes the current field values to the report table. The changed flag is cleared only
		// when the write succeeded and entity observers are not going to be notified, so callers
		// such as cancelExchange can still notify them afterwards. The repository receives this
		// same instance on success and null on failure.
		boolean result = DataContext.getCurrent().update(AchReportRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		if(hasChanged() && result && !notifyEntityObservers)
			clearChanged();
		if(notifyRepositoryObservers)
			AchReportRepository.getCurrent().itemChanged((result ? copiedObject : null), true);
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		
		cv.put("serial", _serial);
		cv.put("sourceid", _source.getId());
		cv.put("amount", String.valueOf(_amount.getValue()));
		cv.put("note", String.valueOf(_note));
		cv.put("istransfercancelable",_isTransferCancelable );
		cv.put("registerdate", String.valueOf(_registerDate.getTime()));
		cv.put("status", _status );
		// The currency column takes the amount's currency id, not the _currency string.
		cv.put("currency", _amount.getCurrency().getId());
		cv.put("destinationiban", _destinationIban);
		cv.put("destinationownername", _destinationOwnerName);
		
		return cv;
	}
	
	@Override
	public String[] getColumnNames() {
		String[] columnNames = { "_id",
								 "sourceid",
								 "serial" ,
								 "amount" ,
								 "note",
								 "istransfercancelable",
								 "registerdate",
								 "status" ,
								 "currency",
								 "destinationiban" ,
								 "destinationownername"
				
		};
		return columnNames;
	}

	@Override
	public synchronized boolean isExchangeInProgress() {
		return _isExchangeInProgress;
	}

	@Override
	public void update() {
		// Only named updates are supported, see update(String, Object)
	}
	
	
	/**
	 * Only UpdateName_Cancel starts an exchange: it sends a cancel request for this serial and
	 * returns at once. Any other name, or any call while an exchange is running, does nothing. For
	 * example, calling update("Cancel", null) twice before the reply arrives sends one request.
	 */
	public synchronized void update(String updateName, Object args) {
		
		if(!_isExchangeInProgress) {
			_isExchangeInProgress = true;
						
			if(updateName.equals(UpdateName_Cancel)){
				ExchangeTask et = new ExchangeTask(
						cancelExchange,
						RequestFactory.createCancelAchTransfer(getSerial()));

				Session.getCurrent().runExchangeTaskAsync(et);
			}
			else { 
				_isExchangeInProgress = false;
			}
		}
	}
	
	/**
	 * Callback for the cancel request. It runs after update has returned, so it resets
	 * _isExchangeInProgress itself on every path.
	 */
	private ExchangeSubscriber cancelExchange = new ExchangeSubscriber() {
		
		@Override
		public boolean isStillWillingToExchange() {
			return false;
		}
		
		@Override
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
			try {
				ChangeNotifyAvecSuccess<AchReport> changeEventArgs = new ChangeNotifyAvecSuccess<AchReport>(ChangeType.ChangeOnUpdate, UpdateName_Cancel);

				IbanTransferStatusDto dto = (IbanTransferStatusDto) e.getRespond().getDataObject();
				
				setStatus(dto.getStatus());
				setTransferCancelable(dto.isTransferCancelable());
				// saveChanges(true, true) keeps the changed flag and passes the new status to the
				// repository. setChanged then marks the entity changed again before observers get
				// the success notice, even if the save failed.
				saveChanges(true, true);
				setChanged();
				notifyObservers(changeEventArgs);
				
			} 
			catch (Exception exception) { 
				// Any error, including a response object of another type, is reported to observers
				// as a failure instead of being thrown.
				setChanged();
				notifyObservers(new ChangeNotifyAvecFailure(exception));
			}

			_isExchangeInProgress = false;
		}
		
		@Override
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
			setChanged();
			// The failure notice carries UpdateName_Cancel so that observers can tell which update
			// failed.
			notifyObservers(new ChangeNotifyAvecFailure(e.getError(), UpdateName_Cancel));			

			_isExchangeInProgress = false;
		}
	};
}
