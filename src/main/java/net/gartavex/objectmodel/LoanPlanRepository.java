/*
 * Singleton cache of loan plans that first loads the loanplans table. update() then replaces the
 * list with plans fetched from the server asynchronously. On success observers get one insert
 * notice listing every new plan; on any failure they get a failure notice. _isExchangeInProgress
 * keeps a second fetch from starting until the first finishes, and clean() drops the instance.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.LoanInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoansInfoDto;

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

public final class LoanPlanRepository extends Repository<LoanPlan> implements Updatable {

	private static final Logger logger = LoggerFactory.getLogger(LoanPlanRepository.class);

	private static LoanPlanRepository _Current;
	private boolean _isExchangeInProgress;

	public static LoanPlanRepository getCurrent() {
		if (_Current == null)
			_Current = new LoanPlanRepository();
		return _Current;
	}

	private LoanPlanRepository() {
		_List = new ArrayList<LoanPlan>();
		CurrencyRepository currencys = CurrencyRepository.getCurrent();
		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, getTableName(),
				(new LoanPlan()).getColumnNames());
		if (reader != null) {
			while (reader.moveToNext()) {
				_List.add(new LoanPlan(reader, currencys));
			}
			reader.close();
		}
		DataContext.getCurrent().shut();
	}

	public String getTableName() {
		return "loanplans";
	}

	public synchronized boolean isExchangeInProgress() {
		return _isExchangeInProgress;
	}

	/**
	 * A call made while a fetch is pending is ignored. The callback resets the flag on every
	 * outcome.
	 */
	public synchronized void update() {
		if (!_isExchangeInProgress) {
			_isExchangeInProgress = true;
			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
				@Override
				public boolean isStillWillingToExchange() {
					return true;
				}

				@Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
					try {
						// The list is emptied before the new plans are added. A failure partway
						// leaves a partial list, and observers get a failure notice.
						LoanPlanRepository.this.clear();
						LoanPlanRepository.this.setUpdated();
						// Collects each stored plan so that one notice carries the whole new list.
						ChangeNotifyAvecSuccess<LoanPlan> changeEventArgs = new ChangeNotifyAvecSuccess<LoanPlan>(
								ChangeType.ChangeOnInsert);
						CurrencyRepository currencys = CurrencyRepository
								.getCurrent();
						for (LoanInfoDto dto : ((LoansInfoDto) e
								.getRespond().getDataObject()).getLoans()) {
							LoanPlan ni = add(new LoanPlan(dto, currencys),
									true, false);
							// A null from add counts as a failure and ends the loop through the
							// catch below.
							if (ni == null) {
								throw new Exception("repository update failed");
							}
							changeEventArgs.getChangedItems().add(ni);
						}
						// setChanged precedes each notifyObservers call here, on success and on
						// both failure paths.
						setChanged();
						notifyObservers(changeEventArgs);
					} catch (Exception ex) {
						setChanged();
						notifyObservers(new ChangeNotifyAvecFailure(ex));
					}
					// Cleared after either outcome of the callback so that a later update() can
					// start a new fetch.
					_isExchangeInProgress = false;
				}

				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
					_isExchangeInProgress = false;
				}
			}, RequestFactory.getLoanPlanRequest());
			Session.getCurrent().runExchangeTaskAsync(et);
		}
	}

	/**
	 * Clears the cached list and drops the singleton, so the next getCurrent() reloads from the
	 * table.
	 */
	public void clean() {
		super.clean();
		_Current = null;
	}

	public static synchronized void cleanCurrent() {
		_Current = null;
	}
}
