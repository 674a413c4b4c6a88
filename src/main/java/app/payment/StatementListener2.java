/*
 * Handles a card statement reply for one Account3 by adding each statement line that
 * StatementStore does not already hold as a new Statement. The filtered flag picks the event name,
 * "StatementFiltered" or "Statement". Only in filtered mode are the lines, both new and already
 * stored, put into the change event sent to observers. Every outcome ends with clearUpdating on
 * the account.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;

import com.ixnolin.banking.dto.CardStatement;
import com.ixnolin.banking.dto.CardStatements;

final class StatementListener2 implements ExchangeCallback {

	private boolean filtered;

	final Account3 account;

	public StatementListener2(Account3 account, boolean filtered) {
		this.account = account;
		this.filtered = false;
		this.filtered = filtered;
	}

	@Override
	public final void onError(ExchangeError err) {
		this.account.setChanged();
		String event = this.filtered ? "StatementFiltered" : "Statement";
		this.account.notifyObservers(new ExceptionEvent(err.getException(), event));
		this.account.clearUpdating();
	}

	@Override
	public final void onResult(ExchangeResult res) {
		String event = this.filtered ? "StatementFiltered" : "Statement";
		ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate, event);

		try {
			CardStatements statements = (CardStatements)res.getResponse().getPayload();

			// An empty statement array still sends an empty change event, so observers learn that
			// the request finished.
			if (statements.getCardStatements().length != 0) {
			    CardStatement[] items = statements.getCardStatements();
			    int count = items.length;

				for(int index = 0; index < count; ++index) {
					CardStatement statement = items[index];
					// A line counts as already stored when StatementStore finds one for this
					// account with the same date.
					Statement transaction = StatementStore.getInstance().findCardStatement(this.account, statement.getDate());
					if (transaction  != null) {
						if (this.filtered) {
							changeEvent.getItems().add(transaction);
						}
					} else {
						transaction = new Statement(this.account, statement);
						StatementStore.getInstance().insert(transaction, false);
						if (this.filtered) {
							changeEvent.getItems().add(transaction);
						}
					}
				}
			}

			this.account.setChanged();
			this.account.notifyObservers(changeEvent);
		} catch (Exception e) {
			this.account.setChanged();
			this.account.notifyObservers(new ExceptionEvent(e, event));
		}

		this.account.clearUpdating();
	}
}
