/*
 * Stores the statement lines of one account's statement reply in StatementStore, skipping any line
 * whose date already has a statement for that account. The filtered flag sets the event tag,
 * StatementFiltered or Statement, and decides whether the event lists items. A filtered reply
 * lists every matching statement, new or existing, while an unfiltered reply sends an empty update
 * event. Errors send a tagged exception event, and loading is cleared either way.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import com.ixnolin.banking.dto.DepositStatementDto;
import com.ixnolin.banking.dto.DepositStatementsDto;

public final class StatementListener implements ExchangeCallback {

	final Account account;
	private boolean filtered;

	public StatementListener(Account account, boolean paramBoolean) {
		super();
		this.account = account;
		this.filtered = false;
		this.filtered = paramBoolean;
	}

	@Override
	public final void onError(ExchangeError paramExchangeError) {
		this.account.setChanged();
		String str;
		if (this.filtered) {
			str = "StatementFiltered";
		} else {
			str = "Statement";
		}
		this.account.notifyObservers(new ExceptionEvent(paramExchangeError.getException(), str));
		this.account.loading = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(ExchangeResult exchangeResult) {
		String str;
		if (this.filtered) {
			str = "StatementFiltered";
		} else {
			str = "Statement";
		}
		ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnUpdate, str);
		try {
			DepositStatementsDto localDepositStatements = ((DepositStatementsDto) exchangeResult.getResponse().getBody());
			// An empty array skips the loop but still sends the change event.
			if (localDepositStatements.getStatements().length != 0)
				for (DepositStatementDto statements : localDepositStatements.getStatements()) {
					Statement statement = StatementStore.getInstance()
							.findDepositStatement(this.account, statements.getDate());
					if (statement == null) {
						Statement localStatement2 = new Statement(this.account, statements);
						StatementStore.getInstance().insert(localStatement2, false);
						if (this.filtered)
							event.getItems().add(localStatement2);
					} else if (this.filtered) {
						event.getItems().add(statement);
					}
				}
			this.account.setChanged();
			this.account.notifyObservers(event);
		} catch (Exception exception) {
			this.account.setChanged();
			this.account.notifyObservers(new ExceptionEvent(exception, str));
		}
		this.account.loading = false;
	}
}
