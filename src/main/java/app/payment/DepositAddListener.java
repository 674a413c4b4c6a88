/*
 * Completes adding one deposit after the server replies to its account request. Only the first
 * returned deposit is used. If its number matches an existing record's getName3, that record is
 * un-removed and persisted; otherwise the requesting account is inserted and put in the change
 * event. The repository's observers then get a complete-reload update event, or an exception event
 * on failure, and the loading flag is cleared so addDeposit can run again.
 */
package app.payment;

import java.util.Iterator;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.registry.database.RefreshMode;
import com.ixnolin.banking.dto.Deposit;
import com.ixnolin.banking.dto.DepositsDto;

final class DepositAddListener implements ExchangeCallback {
	final DepositRepository repository;
	final Account account;

	DepositAddListener(DepositRepository paramDepositRepository, Account paramDeposit) {
		super();
		this.repository = paramDepositRepository;
		this.account = paramDeposit;
	}

	public final void onError(ExchangeError paramExchangeError) {
		this.repository.setChanged();
		this.repository.notifyObservers(new ExceptionEvent(paramExchangeError.getException()));
		this.repository.loading = false;
	}

	public final void onResult(ExchangeResult paramExchangeResult) {
		try {
			ChangeEvent localChangeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate, RefreshMode.CompleteReload);
			DepositsDto localDeposits = (DepositsDto) paramExchangeResult.getResponse().getBody();
			// An empty reply changes nothing but still sends the change event, with no items.
			if (localDeposits.getDeposits().length != 0) {
				Deposit localDeposit = localDeposits.getDeposits()[0];
				boolean notFound = true;
				Iterator localIterator = this.repository.records.iterator();
				while (localIterator.hasNext()) {
					Account localDeposit2 = (Account) localIterator.next();
					if (localDeposit2.getName3().equals(localDeposit.getNumber())) {
						localDeposit2.setRemoved(false);
						localDeposit2.persist(false, false);
						notFound = false;
						// The scan stops at the first match, so a later record with the same
						// number is left untouched.
						break;
					}
				}
				if (notFound) {
					// The requesting account itself is stored, keeping its name, IBAN and status; the
					// insert gives it the row's id, so its later saves update that row.
					Account localDeposit2 = (Account) this.repository.insert(this.account, false);
					// A null from insert is turned into an exception, so observers get an error
					// event instead of the change event.
					if (localDeposit2 == null)
						throw new Exception("repository update failed");
					localChangeEvent.getItems().add(localDeposit2);
				}
			}
			this.repository.setChanged();
			this.repository.notifyObservers(localChangeEvent);
		} catch (Exception localException) {
			this.repository.setChanged();
			this.repository.notifyObservers(new ExceptionEvent(localException));
		}
		this.repository.loading = false;
	}
}
