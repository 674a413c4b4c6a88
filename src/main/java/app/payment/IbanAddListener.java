/*
 * Finishes an IBAN add request once the server returns the IBAN for a deposit. If no live record
 * already holds that IBAN, a new Iban is created from the requested deposit number and name plus
 * the returned IBAN. It is inserted into the repository and added to the update event. The
 * repository's observers get that event, or an exception event on failure, and loading is cleared
 * so addIban can run again.
 */
package app.payment;

import java.util.Iterator;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import com.ixnolin.banking.dto.IbanDto;

final class IbanAddListener implements ExchangeCallback {
	final IbanRepository repository;
	final Iban iban;

	IbanAddListener(IbanRepository paramInfoRepository, Iban paramDepositInfo) {
		super();
		this.repository = paramInfoRepository;
		this.iban = paramDepositInfo;
	}

	public final void onError(ExchangeError paramExchangeError) {
		this.repository.setChanged();
		this.repository.notifyObservers(new ExceptionEvent(paramExchangeError.getException()));
		this.repository.loading = false;
	}

	public final void onResult(ExchangeResult paramExchangeResult) {
		try {
			final ChangeEvent localChangeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate);
			final IbanDto infoDto = (IbanDto) paramExchangeResult.getResponse().getBody();
			boolean shouldInsert = true;
			// skip the insert when a live record already carries this IBAN
			Iterator iterator = this.repository.records.iterator();
			while (iterator.hasNext()) {
				Iban existing = (Iban) iterator.next();
				// A removed record with the same IBAN does not block the insert, so a second row
				// is created rather than the old one revived.
				if (existing.getIban().equals(infoDto.getIbanNumber()) && !existing.isRemoved()) {
					shouldInsert = false;
					break;
				}
			}
			if (shouldInsert) {
				Iban localDepositInfo = Iban.create(this.iban.getNumber(), infoDto.getIbanNumber(),
						this.iban.getName5());
				localDepositInfo = (Iban) this.repository.insert(localDepositInfo, false);
				if (localDepositInfo == null)
					throw new Exception("repository update failed");
				localChangeEvent.getItems().add(localDepositInfo);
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
