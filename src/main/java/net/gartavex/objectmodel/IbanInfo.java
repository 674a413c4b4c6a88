/*
 * Shared instance that asks the server for details of one IBAN number and reports the result to
 * java.util.Observable observers. On success the notification is a ChangeOnUpdate
 * ChangeNotifyAvecSuccess tagged with the IbanInfoDto; a failed exchange, or an exception while
 * handling the response, sends a ChangeNotifyAvecFailure instead. The no-argument update() does
 * nothing.
 */
package net.gartavex.objectmodel;

import com.ixnolin.ebank.mobilebanking.api.dto.IbanInfoDto;

import java.util.Observable;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

public class IbanInfo extends Observable implements Updatable {

	/** private data */
	private static IbanInfo _Current;
	private boolean _isExchangeInProgress;

	/**
	 * 
	 * 
	 * @return _Current
	 */
	public static IbanInfo getCurrent() {
		// Created lazily on first use and then reused.
		if (_Current == null) {
			_Current = new IbanInfo();
		}
		return _Current;
	}

	@Override
	public synchronized boolean isExchangeInProgress() {
		return _isExchangeInProgress;
	}

	@Override
	public synchronized void update() {
	}

	public synchronized void update(String ibanNumber) {
		// A call while a request is pending returns without notifying anyone.
		if (_isExchangeInProgress)
			return;

		_isExchangeInProgress = true;
		ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

			@Override
			public boolean isStillWillingToExchange() {
				return true;
			}

			@Override
			public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
				try {
					ChangeNotifyAvecSuccess<Iban> changeEventArgs = new ChangeNotifyAvecSuccess<Iban>(
							ChangeType.ChangeOnUpdate);
					IbanInfoDto dto = (IbanInfoDto) e.getRespond()
							.getDataObject();

					changeEventArgs.setTag(dto);
					// Observable only delivers notifyObservers after setChanged(), so each
					// notification is preceded by it.
					setChanged();
					notifyObservers(changeEventArgs);
				} catch (Exception ex) {
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(ex));
				}
				// The flag is cleared after the observers run, so an observer that calls
				// update(...) during the notification is ignored.
				_isExchangeInProgress = false;
			}

			@Override
			public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
				setChanged();
				notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
				_isExchangeInProgress = false;
			}

		}, RequestFactory.getIbanInfoRequest(ibanNumber));

		Session.getCurrent().runExchangeTaskAsync(et);
	}

}
