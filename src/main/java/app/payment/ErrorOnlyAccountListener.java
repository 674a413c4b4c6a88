/*
 * Callback for account requests whose reply needs no handling: only a failure is acted on, by
 * sending an exception event to the account's observers and clearing its loading flag.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ExceptionEvent;

final class ErrorOnlyAccountListener implements ExchangeCallback {
	final Account account;

	ErrorOnlyAccountListener(Account powerClubCustomer1) {
		super();
		this.account = powerClubCustomer1;
	}

	@Override
	public final void onError(ExchangeError exchangeError) {
		this.account.setChanged();
		this.account.notifyObservers(new ExceptionEvent(exchangeError.getException()));
		this.account.loading = false;
	}

	@Override
	public final void onResult(ExchangeResult exchangeResult) {
	}
}
