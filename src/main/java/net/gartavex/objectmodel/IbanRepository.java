/*
 * Singleton repository that loads every row of the "ibans" table into _List the first time
 * getCurrent() is called. get() searches all entries, including removed ones, while toArray()
 * returns only entries that are not removed. verify() asks the server for an item's IBAN and adds
 * a new entry when no entry that is not removed already has that IBAN, then notifies observers of
 * success or failure. clean() and cleanCurrent() drop the instance, so the next getCurrent()
 * reloads from the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.IbanDto;

import java.util.ArrayList;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

/**
 * 
 *         Repository of IBAN entities
 */
public class IbanRepository extends Repository<Iban> {

	private static IbanRepository _Current;
	private boolean _isExchangeInProgress;

	/**
	 * constructor
	 */
	private IbanRepository() {
		_List = new ArrayList<Iban>();
		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, getTableName(),
				new Iban().getColumnNames());
		// A null cursor leaves the list empty.
		if (reader != null) {
			while (reader.moveToNext()) {
				_List.add(new Iban(reader));
			}
			reader.close();
		}
		DataContext.getCurrent().shut();

	}

	/**
	 * @return Current
	 */
	public static IbanRepository getCurrent() {
		if (_Current == null) {
			_Current = new IbanRepository();
		}
		return _Current;
	}

	/**
	 * 
	 * @return ibans
	 */
	@Override
	public String getTableName() {
		return "ibans";
	}

	/**
	 * 
	 * @return the IBAN whose name, number or IBAN equals sign, or null
	 */
	@Override
	public Iban get(String sign) {
		// Returns the first match in list order, and removed entries can match.
		for (Iban iban : _List) {
			if (iban.getName().equals(sign) || iban.getNumber().equals(sign)
					|| iban.getIBAN().equals(sign)) {
				return iban;
			}
		}
		return null;
	}

	@Override
	public ArrayList<Iban> toArray() {
		ArrayList<Iban> list = new ArrayList<Iban>();
		for (Iban item : _List) {
			if (!item.isRemoved())
				list.add(item);
		}
		return list;
	}

	/**
	 * 
	 * @param item
	 */
	public synchronized void verify(final Iban item) {
		// Only one verification runs at a time; a call during another is dropped without
		// notification.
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
					ChangeNotifyAvecSuccess<Iban> changeEventArg = new ChangeNotifyAvecSuccess<Iban>(
							ChangeType.ChangeOnUpdate);
					IbanDto dto = (IbanDto) e.getRespond().getDataObject();
					boolean isNew = true;

					// The duplicate check skips removed entries, so an IBAN that was removed is
					// added again as a new entry.
					for (Iban iban : _List) {
						if (iban.getIBAN().equals(dto.getIbanNumber())
								&& !iban.isRemoved()) {
							isNew = false;
							break;
						}
					}

					if (isNew) {
						// The new entry takes its number and name from the argument and its IBAN
						// from the server response.
						Iban newItem = Iban.New(item.getNumber(),
								dto.getIbanNumber(), item.getName());
						final Iban added = add(newItem, true, false);
						// A null result from add is turned into an exception, which the catch
						// below reports as a ChangeNotifyAvecFailure.
						if (added == null) {
							throw new Exception("repository update failed");
						} else {
							changeEventArg.getChangedItems().add(added);
						}
					}
					// When the IBAN already exists, a success notification is still sent, with an
					// empty list of changed items.
					setChanged();
					notifyObservers(changeEventArg);
				} catch (Exception ex) {
					setChanged();
					notifyObservers(new ChangeNotifyAvecFailure(ex));
				}
				_isExchangeInProgress = false;
			}

			@Override
			public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
				setChanged();
				notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
				_isExchangeInProgress = false;
			}

		}, RequestFactory.getIbanRequest(item));

		Session.getCurrent().runExchangeTaskAsync(et);
	}

	/**
	 * clear and delete IBAN repository
	 */
	@Override
	public void clean() {
		// Dropping the instance after super.clean() makes the next getCurrent() build a fresh
		// repository from the table.
		super.clean();
		_Current = null;
	}

	/**
	 * delete existing IBAN repository
	 */
	public synchronized static void cleanCurrent() {
		_Current = null;
	}

}
