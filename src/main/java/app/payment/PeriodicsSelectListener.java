/*
 * Replaces an account's periodic entries with the list the server returns. All of that account's
 * entries are first deleted from PeriodicRepository. Each returned entry is then inserted and
 * added to an insert event tagged PeriodicsSelect for the account's observers. If an insert
 * returns null, the loop stops with an exception event, leaving only the entries inserted so far.
 * Loading is cleared in every path.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import com.ixnolin.banking.dto.PeriodicRequestDto;
import com.ixnolin.banking.dto.PeriodicRequestsDto;

final class PeriodicsSelectListener implements ExchangeCallback {
	final Account account;

	PeriodicsSelectListener(Account account) {
		super();
		this.account = account;
	}

	@Override
	public final void onError(ExchangeError paramExchangeError) {
		account.setChanged();
		account.notifyObservers(new ExceptionEvent(paramExchangeError.getException(), "PeriodicsSelect"));
		account.loading = false;
	}

	@Override
	public final void onResult(ExchangeResult exchangeResult) {
		try {
			// Deleting before inserting keeps old entries from staying beside the fresh ones.
			PeriodicRepository.getInstance().deleteByDeposit(account);
			ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnInsert, "PeriodicsSelect");
			for (PeriodicRequestDto periodicRequestDto : ((PeriodicRequestsDto) exchangeResult.getResponse().getBody())
					.getPeriodicRequests()) {
				Periodic periodic = (Periodic) PeriodicRepository.getInstance().insert(new Periodic(periodicRequestDto),
						false);
				if (periodic == null)
					throw new Exception("repository update failed");
				event.getItems().add(periodic);
			}
			account.setChanged();
			account.notifyObservers(event);
		} catch (Exception exception) {
			account.setChanged();
			account.notifyObservers(new ExceptionEvent(exception));
		}
		account.loading = false;
	}
}
