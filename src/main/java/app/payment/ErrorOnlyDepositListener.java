/*
 * Reports only failures of a deposit request: onError sends an exception event to the deposit's
 * observers and clears its loading flag, while a successful reply is ignored.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ExceptionEvent;

final class ErrorOnlyDepositListener implements ExchangeCallback {
	final Account deposit;

	ErrorOnlyDepositListener(Account account) {
		super();
		this.deposit = account;
	}

	@Override
	public final void onError(ExchangeError exchangeError) {
		this.deposit.setChanged();
		this.deposit.notifyObservers(new ExceptionEvent(exchangeError.getException()));
		this.deposit.loading = false;
	}

	@Override
	public final void onResult(ExchangeResult exchangeResult) {
	}
}
