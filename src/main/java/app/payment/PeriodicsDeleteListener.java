/*
 * Finishes deleting one periodic entry after the server confirms it. The entry is removed from
 * PeriodicRepository, and the account's observers get a delete event tagged PeriodicsDelete. A
 * request error carries the same tag, but an error during the local delete sends an untagged
 * exception event. The account's loading flag is cleared in every path.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;

public final class PeriodicsDeleteListener implements ExchangeCallback {
	final Account account;
	private Periodic periodic;

	public PeriodicsDeleteListener(Account account, Periodic periodic) {
		this.account = account;
		this.periodic = periodic;
	}

	@Override
	public final void onError(ExchangeError exchangeError) {
		this.account.setChanged();
		this.account.notifyObservers(new ExceptionEvent(exchangeError.getException(), "PeriodicsDelete"));
		this.account.loading = false;
	}

	@Override
	public final void onResult(ExchangeResult exchangeresult) {
		try {
			ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnDelete, "PeriodicsDelete");
			PeriodicRepository.getInstance().delete(this.periodic);
			this.account.setChanged();
			this.account.notifyObservers(event);
		} catch (Exception exception) {
			this.account.setChanged();
			this.account.notifyObservers(new ExceptionEvent(exception));
		}
		this.account.loading = false;
	}
}
