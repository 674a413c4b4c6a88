/*
 * Stores the IBAN the server returns for one account: it sets the IBAN on the account, persists it
 * and sends an update event tagged IBAN to the account's observers. Errors from the request or
 * from handling the reply send exception events, but only request errors carry the IBAN tag.
 * Loading is cleared in every path.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import com.ixnolin.banking.dto.IbanDto;

final class IbanListener implements ExchangeCallback {
	final Account account;

	IbanListener(Account account) {
		super();
		this.account = account;
	}

	@Override
	public final void onError(ExchangeError exchangeError) {
		this.account.setChanged();
		this.account.notifyObservers(new ExceptionEvent(exchangeError.getException(), "IBAN"));
		this.account.loading = false;
	}

	@Override
	public final void onResult(ExchangeResult exchangeResult) {
		final ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate, "IBAN");
		try {
			IbanDto ibanDtos = (IbanDto) exchangeResult.getResponse().getBody();
			this.account.setIban(ibanDtos.getIbanNumber());
			this.account.persist(true, false);
			this.account.notifyObservers(changeEvent);
		} catch (final Exception exception) {
			this.account.setChanged();
			this.account.notifyObservers(new ExceptionEvent(exception));
		}
		this.account.loading = false;
	}
}
