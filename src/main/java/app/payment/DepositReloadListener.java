/*
 * Syncs the repository with the full deposit list from the server. Each returned deposit is
 * matched to a record by number through getName3. A match is un-removed, marked Server and
 * persisted; a deposit with no match is built from the DTO with its currency and inserted. After
 * loadCount grows by one, the repository's observers get a complete-reload insert event; any
 * failure sends an exception event instead, and loading is cleared in both cases.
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

final class DepositReloadListener implements ExchangeCallback {
	final DepositRepository repository;

	DepositReloadListener(DepositRepository paramDepositRepository) {
		super();
		this.repository = paramDepositRepository;
	}

	public final void onError(ExchangeError paramExchangeError) {
		this.repository.setChanged();
		this.repository.notifyObservers(new ExceptionEvent(paramExchangeError.getException()));
		this.repository.loading = false;
	}

	@Override
	public final void onResult(ExchangeResult exchangeResult) {
		try {
			// Runs before the body is read, so it happens even if reading the reply then throws.
			DepositRepository.instance.markUpdated();
			ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);
			CurrencyRepository currencyRepository = CurrencyRepository.getInstance();
			for (Deposit localDeposit : ((DepositsDto) exchangeResult.getResponse().getBody()).getDeposits()) {
				boolean notFound = true;
				Iterator iterator = this.repository.records.iterator();
				while (iterator.hasNext()) {
					Account localDeposit2 = (Account) iterator.next();
					if (localDeposit2.getName3().equals(localDeposit.getNumber())) {
						localDeposit2.setRemoved(false);
						// The server lists only the user's own deposits.
						localDeposit2.setStatus(ProfileOrigin.Server);
						localDeposit2.persist(false, false);
						notFound = false;
						break;
					}
				}
				if (notFound) {
					Account localDeposit2 = (Account) this.repository
							.insert(new Account(localDeposit, currencyRepository), false);
					if (localDeposit2 == null)
						throw new Exception("repository update failed");
					// Only newly inserted deposits are listed here; matched records are updated in
					// place and are not in the event.
					changeEvent.getItems().add(localDeposit2);
				}
			}
			this.repository.loadCount++;
			this.repository.setChanged();
			this.repository.notifyObservers(changeEvent);
		} catch (Exception exception) {
			this.repository.setChanged();
			this.repository.notifyObservers(new ExceptionEvent(exception));
		}
		this.repository.loading = false;
	}
}
