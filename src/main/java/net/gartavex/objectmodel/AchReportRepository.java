/*
 * Holds the in-memory list of ACH transfer reports, loaded from the achtransactionreport table on
 * construction and replaced from the server on request. getCurrent creates one shared instance
 * lazily; clean or cleanCurrent drop it, after which the next getCurrent reloads from the
 * database. update() fetches the full list and update(String, Object) fetches a filtered one. Both
 * run asynchronously through Session and use _isExchangeInProgress so that only one exchange runs
 * at a time. Both rebuild the list from the response and notify observers with the added items or
 * the error.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.AchTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AchTransfersDto;

import java.util.ArrayList;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AchReportRepository
	extends Repository<AchReport>
	implements Updatable {
	
	public static final String PropertyName_Filter = "filter";
	
	/**
	 * Filter criteria for update(String, Object), which casts its args to this type and passes
	 * them to the filtered list request.
	 */
	public static class FilterArgs {
		public String serial;
		public String referenceId;
		public Deposit source;
		public String destinationIban;
		public String maxRegisterDate;
		public String minRegisterDate;
	}

	private boolean _isExchangeInProgress;

	private static AchReportRepository _Current = null;
	private final static Logger logger = LoggerFactory.getLogger(AchReportRepository.class);
	
	/**
	 * Opens the data context, reads every row of the table into new AchReport objects, resolving
	 * source deposits through the current DepositRepository, then shuts the context. A null cursor
	 * leaves the list empty.
	 */
	public AchReportRepository() {
		_List = new ArrayList<AchReport>();
		DepositRepository deposits = DepositRepository.getCurrent();
		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, getTableName(), (new AchReport()).getColumnNames());
		if(reader != null) {			
			while(reader.moveToNext())
				_List.add(new AchReport(reader, deposits));
			reader.close();
		}
		DataContext.getCurrent().shut();
	}
		
	public static AchReportRepository getCurrent() {
		if(_Current == null)
			_Current = new AchReportRepository();
		return _Current;
	}
	
	@Override
	public String getTableName() {
		return "achtransactionreport";
	}

	@Override
	public boolean isExchangeInProgress() {
		return _isExchangeInProgress;
	}
	
	@Override
	public synchronized void update() {
		
		if(!_isExchangeInProgress) {
			// Set under the lock here and cleared by the subscriber callbacks after the async
			// exchange ends; a call made while it is set returns without sending anything.
			_isExchangeInProgress = true;
			
			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
				
				@Override
				public boolean isStillWillingToExchange() {
					return true;
				}
				
				@Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
					// Replace the list with the received transfers, skipping duplicate serials
					
					try {
						// This marks the instance that started the exchange.
						AchReportRepository.this.setUpdated();

						ChangeNotifyAvecSuccess<AchReport> changeEventArgs = new ChangeNotifyAvecSuccess<AchReport>(ChangeType.ChangeOnInsert, "");
						
						clear();
						AchTransfersDto atd = (AchTransfersDto) e.getRespond().getDataObject();
						AchReport ni;
						// Duplicates are checked against _List by serial, so a response listing
						// serials A, B, A adds two items and reports two changed items.
						for (AchTransferDto	dto : atd.getTransfers()) {
							boolean isNew = true;
							for(AchReport item : _List) {
								if(item.getSerial().equals(dto.getSerial())) {
									isNew = false;
									break;
								}
							}
							
							if(isNew) {
								ni = add(new AchReport(dto), true, false);
								// A null from add aborts the loop. Items added before it stay in
								// the list, and observers get a failure notice instead.
								if(ni == null)
									throw new Exception("repository update failed");
								changeEventArgs.getChangedItems().add(ni);
							}
						}
						
						setChanged();
						notifyObservers(changeEventArgs);

					} 
					catch (Exception exception) { 
						setChanged();
						notifyObservers(new ChangeNotifyAvecFailure(exception));
					}
					
					_isExchangeInProgress = false;
				}
				
				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(e.getError()));					
					_isExchangeInProgress = false;
				}
			}, RequestFactory.getACHTransferListFilteredRequest());
			
			Session.getCurrent().runExchangeTaskAsync(et);
		}
	}
	
	
	
	public synchronized void update(final String propertyName, Object args) {
		
		// The cast happens before the busy check, so an argument of another type throws
		// ClassCastException even when the call would otherwise be ignored; a null argument
		// reaches the request factory as is.
		final FilterArgs filterArgs = (FilterArgs) args;
		if(!_isExchangeInProgress) {
			_isExchangeInProgress = true;
			
			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
				
				@Override
				public boolean isStillWillingToExchange() {
					return true;
				}
				
				@Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
					// Replace the list with the filtered transfers
					
					try {
						// ChangeOnUpdate with the caller's property name lets observers tell a
						// filtered result from the full refresh, which reports ChangeOnInsert with
						// an empty name.
						ChangeNotifyAvecSuccess<AchReport> changeEventArgs = new ChangeNotifyAvecSuccess<AchReport>(ChangeType.ChangeOnUpdate, propertyName);
						
						clear();
						AchTransfersDto atd = (AchTransfersDto) e.getRespond().getDataObject();
						AchReport ni= null;
						
						if(atd.getTotalRecord() != 0 )
							clear();
						
						for (AchTransferDto	dto : atd.getTransfers()) {
							boolean isNew = true;
							for(AchReport item : _List) {
									if(item.getSerial().equals(dto.getSerial())) {
									isNew = false;
									break;
								}
							}
							
							if(isNew) {
								ni = add(new AchReport(dto), true, false);
								if(ni == null)	throw new Exception("repository update failed");
								changeEventArgs.getChangedItems().add(ni);
							}
						}
						
						setChanged();
						notifyObservers(changeEventArgs);
					} 
					catch (Exception exception) { 
						setChanged();
						// Failures carry propertyName, matching the success notice.
						notifyObservers(new ChangeNotifyAvecFailure(exception, propertyName));					
					}
					
					_isExchangeInProgress = false;
				}
				
				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(e.getError(), propertyName));					
					_isExchangeInProgress = false;
				}
			}, RequestFactory.getACHTransferListFilteredRequest(filterArgs));
			
			Session.getCurrent().runExchangeTaskAsync(et);			
		}
		
	}


	@Override
	public ArrayList<AchReport> toArray() {
		ArrayList<AchReport> list = new ArrayList<AchReport>();
		for (AchReport item : _List) {
			list.add(item);
		}
		return list;
	}
	
	@Override
	public void clean() {
		// Drops the shared instance after the base cleanup, so the next getCurrent builds a new
		// repository from the database.
		super.clean();
		_Current = null;
	}
	
	public static synchronized void cleanCurrent() {
		_Current = null;
	}
}
