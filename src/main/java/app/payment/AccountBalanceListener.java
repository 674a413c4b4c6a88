/*
 * Handles the reply to a balance request for one account. On success it copies the first deposit
 * balance's available, total and blocked amounts into the account, stamps the update time,
 * persists it and sends a partial-refresh "Balance" change event to the account's observers. On
 * any failure the observers get an exception event instead. Both outcomes clear the account's
 * loading flag, which lets the next request for that account start.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.registry.database.RefreshMode;
import com.ixnolin.banking.dto.DepositBalance;
import com.ixnolin.banking.dto.DepositBalances;

import java.math.BigDecimal;
import java.util.Calendar;

final class AccountBalanceListener implements ExchangeCallback {
	final Account account;

	AccountBalanceListener(Account paymentDeposit) {
		super();
		this.account = paymentDeposit;
	}

	@Override
	public final void onError(ExchangeError exchangeError) {
		this.account.setChanged();
		this.account.notifyObservers(new ExceptionEvent(exchangeError.getException()));
		this.account.loading = false;
	}

	@Override
	public final void onResult(ExchangeResult exchangeResult) {
		final ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate, RefreshMode.PartialRefresh,
				"Balance");
		try {
			DepositBalances depositBalance = (DepositBalances) exchangeResult.getResponse().getBody();
			// Only element 0 is read; an empty array throws, and the catch below turns that into
			// an exception event.
			DepositBalance[] depositBalances = depositBalance.getDepositBalances();
			// Each amount goes from double to BigDecimal, then through stripTrailingZeros and
			// toPlainString, so 1500.0 becomes 1.5E+3 and is stored as the plain value 1500.
			this.account.setWithdrawable(new BigDecimal(BigDecimal.valueOf(depositBalances[0].getAvailableBalance().doubleValue()).stripTrailingZeros().toPlainString()));
			this.account.setNetDeposited(new BigDecimal(BigDecimal.valueOf(depositBalances[0].getBalance().doubleValue()).stripTrailingZeros().toPlainString()));
			this.account.setUpdatedAt(Calendar.getInstance().getTime());
			this.account.setBlockedBalance(new BigDecimal(BigDecimal.valueOf(depositBalances[0].getBlockedAmount().doubleValue()).stripTrailingZeros().toPlainString()));
			this.account.persist(true, true);
			this.account.notifyObservers(changeEvent);
		} catch (final Exception exception) {
			this.account.setChanged();
			this.account.notifyObservers(new ExceptionEvent(exception));
		}
		this.account.loading = false;
	}
}
