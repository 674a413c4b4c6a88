/*
 * Merges a cheque list reply into ChequeRepository for one account and one direction. Each cheque
 * is looked up by its number: an unknown one is inserted, and a known one gets its status and
 * change date updated and saved. Every merged cheque is added to a change event tagged
 * ChequesIncoming or ChequesOutgoing, which goes to the account's observers. Failures send an
 * exception event, and loading is cleared either way.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import com.ixnolin.banking.dto.Cheques;

final class ChequesListener implements ExchangeCallback {
	final Account account;
	private ChequeDirection type;

	ChequesListener(Account paramAccount, ChequeDirection paramChequeDirection) {
		this.account = paramAccount;
		this.type = paramChequeDirection;
	}

	@Override
	public final void onError(ExchangeError paramExchangeError) {
		String str;
		if (this.type == ChequeDirection.Incoming) {
			str = "ChequesIncoming";
		} else {
			str = "ChequesOutgoing";
		}
		this.account.setChanged();
		// The error event carries the same direction tag as the success event, so observers can
		// tell which list failed.
		this.account.notifyObservers(new ExceptionEvent(paramExchangeError.getException(), str));
		this.account.loading = false;
	}

	@Override
	public final void onResult(ExchangeResult exchangeResult) {
		String str;
		if (this.type == ChequeDirection.Incoming) {
			str = "ChequesIncoming";
		} else {
			str = "ChequesOutgoing";
		}
		ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnUpdate, str);
		try {
			Cheques cheques = ((Cheques) exchangeResult.getResponse().getBody());
			// A null cheque array skips the loop but still sends an empty change event.
			if (cheques.getCheques() != null)
				for (com.ixnolin.banking.dto.Cheque chequeDto : cheques.getCheques()) {
					Cheque cheque2 = ((Cheque) ChequeRepository.getInstance()
							.findByName(String.valueOf(chequeDto.getNumber())));
					if (cheque2 == null) {
						cheque2 = (Cheque) ChequeRepository.getInstance().insert(new Cheque(chequeDto, this.account),
								false);
					} else {
						cheque2.setStatus(chequeDto.getStatus());
						cheque2.setChangedAt(chequeDto.getChangeStatusDate());
						cheque2.save();
					}
					event.getItems().add(cheque2);
				}
			this.account.setChanged();
			this.account.notifyObservers(event);
		} catch (Exception exception) {
			this.account.setChanged();
			this.account.notifyObservers(new ExceptionEvent(exception));
		}
		this.account.loading = false;
	}
}
