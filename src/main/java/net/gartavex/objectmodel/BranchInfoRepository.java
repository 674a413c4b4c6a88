/*
 * Keeps an in-memory list of branch information records, loaded from the database, behind a lazily
 * created singleton, and refreshes it from the server. The constructor reads every stored row
 * once. update and search each send an asynchronous exchange whose success callback clears the
 * list, re-adds each returned branch and notifies observers with the new items. Any exception or
 * exchange failure notifies a failure instead. Both methods share one in-progress flag, so a call
 * made while an exchange is running does nothing. find filters the current list locally, and clean
 * or cleanCurrent drop the singleton so the next getCurrent reloads from the database.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.BranchDto;
import com.ixnolin.ebank.mobilebanking.api.dto.BranchesDto;

import java.util.ArrayList;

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

public final class BranchInfoRepository extends Repository<BranchInfo> implements
		Updatable {
	/**
	 * Singleton, created on the first getCurrent call and reset to null by clean and cleanCurrent.
	 */
	private static BranchInfoRepository _Current;
	/**
	 * Set at the start of update or search and cleared at the end of the matching callback,
	 * whether it succeeded, caught an exception or failed, so a request made in the meantime is
	 * ignored rather than queued.
	 */
	private boolean _IsExchangeInProgress;
	private static final Logger logger = LoggerFactory
			.getLogger(BranchInfoRepository.class);

	private BranchInfoRepository() {
		_List = new ArrayList<BranchInfo>();

		// The database is opened only for this initial load and shut afterwards, so stored rows
		// are read into memory once per singleton instance.
		DataContext.getCurrent().open();

		Cursor reader = DataContext.getCurrent().select(true, getTableName(),
				new BranchInfo().getColumnNames());

		// A null cursor leaves the list empty instead of failing construction.
		if (reader != null) {
			while (reader.moveToNext()) {
				_List.add(new BranchInfo(reader));
			}
			reader.close();
		}

		DataContext.getCurrent().shut();

	}

	public static BranchInfoRepository getCurrent() {
		if (_Current == null) {
			_Current = new BranchInfoRepository();
		}

		return _Current;
	}

	public String getTableName() {
		return "branchinfos";
	}

	public synchronized boolean isExchangeInProgress() {
		return _IsExchangeInProgress;
	}

	public synchronized void update() {
		// Checked and set under the instance lock, so only one exchange, from update or search,
		// runs at a time.
		if (!this._IsExchangeInProgress) {
			this._IsExchangeInProgress = true;

			final ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

				@SuppressWarnings("unchecked")
				public void exchangedAvecSuccess(
						ExchangeTaskAvecSuccess e) {
					try {
						BranchInfoRepository.this.setUpdated();

						logger.debug("currently existing branches: '{}'",
								BranchInfoRepository.this._List.size());

						logger.debug("update result size: '{}'",
								((BranchesDto) e.getRespond().getDataObject())
										.getBranches().length);

						logger.debug("remove all branches");

						// The old contents are dropped before the response is applied, so
						// afterwards the list holds only the server's result; if an add returns
						// null midway, the list stays partly filled.
						clear();

						logger.debug(
								"currently existing branches after removeAll: '{}'",
								BranchInfoRepository.this._List.size());

						// Reported as an insert with a complete reload, whereas search reports an
						// update that shows only the result.
						ChangeNotifyAvecSuccess<BranchInfo> changeEventArgs = new ChangeNotifyAvecSuccess<BranchInfo>(
								ChangeType.ChangeOnInsert,
								RefreshMode.CompleteReload);

						for (BranchDto dto : ((BranchesDto) e.getRespond()
								.getDataObject()).getBranches()) {
							BranchInfo ni = add(new BranchInfo(dto), true,
									false);
							// A null from add ends the loop through the exception, which the catch
							// below turns into a failure notification, so no success event is
							// sent.
							if (ni != null) {
								changeEventArgs.getChangedItems().add(ni);
							} else {
								throw new Exception("fatal");
							}
						}

						logger.debug(
								"currently existing branches, after adding update result: '{}'",
								BranchInfoRepository.this._List.size());

						setChanged();
						notifyObservers(changeEventArgs);
					} catch (Exception p) {
						logger.debug("Exception occurred", p);
						setChanged();
						notifyObservers(new ChangeNotifyAvecFailure(p));
					}
					// Placed after the try block so the flag is cleared on both the success and
					// the caught-exception paths.
					BranchInfoRepository.this._IsExchangeInProgress = false;
				}

				@SuppressWarnings("unchecked")
				public void exchangedAvecFailure(
						ExchangeTaskAvecFailure e) {
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
					BranchInfoRepository.this._IsExchangeInProgress = false;
				}

				public boolean isStillWillingToExchange() {
					return true;
				}
			}, RequestFactory.getBranchInfoRequest());

			Session.getCurrent().runExchangeTaskAsync(et);
		}
	}

	public synchronized void search(final String keyword) {
		if (!this._IsExchangeInProgress) {
			this._IsExchangeInProgress = true;

			final ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

				@SuppressWarnings("unchecked")
				public void exchangedAvecSuccess(
						ExchangeTaskAvecSuccess e) {
					try {
						BranchInfoRepository.this.setUpdated();

						logger.debug("currently existing branches: '{}'",
								BranchInfoRepository.this._List.size());

						logger.debug("search result size: '{}'",
								((BranchesDto) e.getRespond().getDataObject())
										.getBranches().length);

						logger.debug("remove all branches");

						clear();

						logger.debug(
								"currently existing branches after removeAll: '{}'",
								BranchInfoRepository.this._List.size());

						// Same flow as update, but the request carries the keyword and observers
						// are told to show only the result.
						ChangeNotifyAvecSuccess<BranchInfo> changeEventArgs = new ChangeNotifyAvecSuccess<BranchInfo>(
								ChangeType.ChangeOnUpdate,
								RefreshMode.ShowResultOnly);

						for (BranchDto dto : ((BranchesDto) e.getRespond()
								.getDataObject()).getBranches()) {
							BranchInfo ni = add(new BranchInfo(dto), true,
									false);
							if (ni != null) {
								changeEventArgs.getChangedItems().add(ni);
							} else {
								throw new Exception("fatal");
							}
						}

						logger.debug(
								"currently existing branches, after adding search result: '{}'",
								BranchInfoRepository.this._List.size());

						setChanged();
						notifyObservers(changeEventArgs);
					} catch (Exception p) {
						logger.debug("Exception occurred", p);
						setChanged();
						notifyObservers(new ChangeNotifyAvecFailure(p));
					}
					BranchInfoRepository.this._IsExchangeInProgress = false;
				}

				@SuppressWarnings("unchecked")
				public void exchangedAvecFailure(
						ExchangeTaskAvecFailure e) {
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
					BranchInfoRepository.this._IsExchangeInProgress = false;
				}

				public boolean isStillWillingToExchange() {
					return true;
				}
			}, RequestFactory.getBranchInfoRequest(keyword));

			Session.getCurrent().runExchangeTaskAsync(et);
		}

	}

	public ArrayList<BranchInfo> find(String keyword) {
		ArrayList<BranchInfo> result = new ArrayList<BranchInfo>();

		// Only these columns are compared; other fields of a record never match.
		String[] params = { "name", "code", "address", "telnumber", "faxnumber" };

		for (BranchInfo item : _List) {
			final ContentValues contentValues = item.getContentValues();
			for (String p : params) {
				// Case-insensitive substring test. Null columns are skipped, and the break stops
				// at the first matching column, so each item appears at most once. For example,
				// keyword "main" matches a name "Main Street". An empty keyword matches every item
				// with at least one non-null column, since indexOf of an empty string is 0.
				if (contentValues.get(p) != null
						&& contentValues.get(p).toString().toLowerCase()
								.indexOf(keyword.toLowerCase()) >= 0) {
					result.add(item);
					break;
				}
			}
		}

		return result;
	}

	public void clean() {
		// Base cleanup runs first; dropping the singleton then makes the next getCurrent build a
		// fresh instance from the database.
		super.clean();
		BranchInfoRepository._Current = null;

	}

	public static synchronized void cleanCurrent() {
		// Drops only the singleton reference, without the base cleanup that clean performs.
		_Current = null;
	}
}
