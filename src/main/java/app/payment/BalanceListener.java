/*
 * Receives the reply to a card balance request for one Account3, copies the available and total
 * balances onto it, saves it and tells the account's observers with a "Balance" change or
 * exception event. Every path ends with clearUpdating on the account, whether the request failed,
 * the reply was handled or handling it threw.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;

import com.ixnolin.banking.dto.CardBalanceDto;

import java.math.BigDecimal;
import java.util.Calendar;

final class BalanceListener implements ExchangeCallback {

	final Account3 account;

	BalanceListener(Account3 account) {
		this.account = account;
	}

	@Override
	public final void onError(ExchangeError err) {
		this.account.setChanged();
		this.account.notifyObservers(new ExceptionEvent(err.getException(), "Balance"));
		this.account.clearUpdating();
	}

	@Override
	public final void onResult(ExchangeResult res) {
		ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate, "Balance");

		try {
			CardBalanceDto balance = (CardBalanceDto)res.getResponse().getPayload();

			// Going through double and stripTrailingZeros drops trailing scale: an available
			// balance of 1500.00 becomes 1500.0, then 1.5E+3, and toPlainString gives "1500", so
			// the stored value has no trailing zeros.
			this.account.setWithdrawable(new BigDecimal(BigDecimal.valueOf(balance.getAvailableBalance().doubleValue()).stripTrailingZeros().toPlainString()));
			this.account.setNetDeposited(new BigDecimal(BigDecimal.valueOf(balance.getBalance().doubleValue()).stripTrailingZeros().toPlainString()));
			this.account.setUpdatedAt(Calendar.getInstance().getTime());
			this.account.refreshBalanceFields();

			this.account.persist(true, true);

			this.account.notifyObservers(changeEvent);
		} catch (Exception err) {
			// Any failure while handling the reply is reported as an exception event instead of
			// the change event, such as a payload that is not a CardBalanceDto.
			this.account.setChanged();
			this.account.notifyObservers(new ExceptionEvent(err, "Balance"));
		}

		this.account.clearUpdating();
	}
}
