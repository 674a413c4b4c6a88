/*
 * Lazily created singleton over the "receipts" table that caches all receipts, hands them out
 * newest first, and refreshes from the bank through an asynchronous exchange. update starts one
 * exchange at a time; its success callback keeps only DTOs whose date and source match no cached
 * receipt, adds each as a Receipt, attaches its destinations and notifies observers with the new
 * receipts, while either failure path notifies with the error. The in-progress flag is reset at
 * the end of each callback.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptsDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.registry.database.RefreshMode;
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

/**
 * Represents a physical sqlite table for its appropriate entities
 */
public final class ReceiptRepository extends Repository<Receipt> implements Updatable {
	private static ReceiptRepository current;
	private static final Logger logger = LoggerFactory.getLogger(ReceiptRepository.class);
	
	/**
	 * Set by update and reset by whichever callback ends the exchange.
	 */
	private boolean isExchangeInProgress;
	
	private ReceiptRepository() {
		_List = new ArrayList<Receipt>();
		
		// Fetched once before the loop and handed to each Receipt for its currency lookup.
		CurrencyRepository currencies = CurrencyRepository.getCurrent();
		
		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new Receipt().getColumnNames());
		if (reader != null) {
			while(reader.moveToNext()) {
				_List.add(new Receipt(reader, currencies));
			}

			reader.close();
		}
		DataContext.getCurrent().shut();
		
		logger.debug("ReceiptRepository initialized");
	}

	public static ReceiptRepository getCurrent() {
		logger.debug("ReceiptRepository getCurrent requested");
		
		if (current == null)
			current = new ReceiptRepository();
		
		return current;
	}
	
	/**
	 * Sorts a copy with Receipt.compareTo, newest first, so the cached list keeps its order.
	 */
	@Override
	public ArrayList<Receipt> toArray() {
		ArrayList<Receipt> result = new ArrayList<Receipt>();
		
        for (Receipt entity : this._List) {
            result.add(entity);
        }
        
        Collections.sort(result);
        
        return result;
	}
	
	@Override
	public String getTableName() {
		return "receipts";
	}

	@Override
	public synchronized boolean isExchangeInProgress() {
		return isExchangeInProgress;
	}
	
	@Override
	public synchronized void update() {
		logger.debug("ReceiptRepository update requested");
		// A second call during an exchange returns with no request and no notification.
		if (this.isExchangeInProgress) {
			logger.debug("ReceiptRepository another exchange is in progress, update will return");
			return;
		}
		
		this.isExchangeInProgress = true;
		
		ExchangeTask exchangeTask = new ExchangeTask(new ExchangeSubscriber() {
			@Override
			public boolean isStillWillingToExchange() {
				logger.debug("ReceiptRepository update isStillWillingToExchange");
				return true;
			}
			
			@Override
			public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
				logger.debug("ReceiptRepository update exchangedAvecSuccess");
				try
				{
					ReceiptRepository.this.setUpdated();
					
					// Collects the newly inserted receipts for observers.
					ChangeNotifyAvecSuccess<Receipt> changeEventArgs = new ChangeNotifyAvecSuccess<Receipt>(ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);
					ReceiptsDto receiptDtos = (ReceiptsDto)e.getRespond().getDataObject();
					
					ReceiptDto[] tmp = receiptDtos.getReceiptDtos();
					logger.debug("received '{}' receipts from message bank", tmp.length);
					for (ReceiptDto receiptDto : tmp) {
						boolean isNew = true;

						// A DTO counts as new only if no cached receipt shares its operation date
						// and source, per Receipt.equal.
						for (Receipt receipt : ReceiptRepository.this._List) {
							if (receipt.equal(receiptDto)) {
								isNew = false;
								break;
							}
						}
						
						if (isNew) {
							// A null from add becomes an exception so the catch block reports
							// failure; receipts added earlier in this loop stay in the repository.
							Receipt receipt = ReceiptRepository.this.add(new Receipt(receiptDto), true, false);
							if (receipt == null)
								throw new Exception("repository update failed");
							
							// Attached only after add, because each destination stores the
							// receipt's id as read at that point.
							if (receiptDto.getDestinations() != null)
								receipt.addReceiptDestination(new ArrayList<>(Arrays.asList(receiptDto.getDestinations())));
							
							changeEventArgs.getChangedItems().add(receipt);
						}
					}
					
					ReceiptRepository.this.setChanged();
					ReceiptRepository.this.notifyObservers(changeEventArgs);
				}
				catch (Exception ex)
				{
					logger.error("ReceiptRepository update exchangedAvecSuccess, but repository update failed:", ex);
					ReceiptRepository.this.setChanged();
					ReceiptRepository.this.notifyObservers(new ChangeNotifyAvecFailure(ex));
				}
				finally {
					// Reset in finally, so a failed update still lets later calls start a new
					// exchange.
					ReceiptRepository.this.isExchangeInProgress = false;
				}
			}
			
			@Override
			public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
				logger.error("ReceiptRepository update exchangedAvecFailure:", e.getError());
				
				ReceiptRepository.this.setChanged();
				ReceiptRepository.this.notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
				
				// Cleared after notifying, so observers run while the flag is still set.
				ReceiptRepository.this.isExchangeInProgress = false;
			}
		}, RequestFactory.getReceipt(null));
		
		logger.debug("ReceiptRepository is willing to exchange");
		Session.getCurrent().runExchangeTaskAsync(exchangeTask);
	}
	
	@Override
	public void clean() {
		super.clean();
		
		current = null;
	}
	
	/**
	 * Drops the instance without calling super.clean, unlike clean.
	 */
	public static synchronized void cleanCurrent() {
		current = null;
	}
}
