/*
 * Applies the server's list of loan plans to LoanPlanStore. A result clears the store, marks it
 * updated, inserts one LoanPlan per DTO and notifies observers once with a ChangeOnInsert event
 * listing every inserted plan. An error, or an insert that returns null, notifies them with an
 * ExceptionEvent instead. Both paths reset fetching so that fetch can queue another request.
 */
package app.payment;

import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import com.ixnolin.banking.dto.LoanInfoDto;
import com.ixnolin.banking.dto.LoansInfoDto;

final class LoanPlanFetchListener implements ExchangeCallback
{
    final LoanPlanStore store;

    LoanPlanFetchListener(final LoanPlanStore store) {
        this.store = store;
    }

    @Override
    public final void onResult(final ExchangeResult exchangeResult) {
        try {
            // The static instance and this.store are the same object, because the private
            // constructor is called only from getInstance. Since the list is cleared first, a
            // failure mid-loop leaves only the plans inserted so far: if the second of three
            // inserts fails, only the first remains.
            LoanPlanStore.instance.clear();
            LoanPlanStore.instance.markUpdated();
            final ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnInsert);
            final CurrencyRepository instance = CurrencyRepository.getInstance();
            final LoanInfoDto[] loanInfos = ((LoansInfoDto)exchangeResult.getResponse().getPayload()).getLoanInfos();
            for (int length = loanInfos.length, i = 0; i < length; ++i) {
                final LoanPlan loanPlan = (LoanPlan)this.store.insert(new LoanPlan(loanInfos[i], instance), false);
                if (loanPlan == null) {
                    throw new Exception("repository update failed");
                }
                changeEvent.getItems().add(loanPlan);
            }
            this.store.setChanged();
            this.store.notifyObservers(changeEvent);
        }
        catch (Exception ex) {
            this.store.setChanged();
            this.store.notifyObservers(new ExceptionEvent(ex));
        }
        this.store.fetching = false;
    }

    @Override
    public final void onError(final ExchangeError exchangeError) {
        this.store.setChanged();
        this.store.notifyObservers(new ExceptionEvent(exchangeError.getException()));
        this.store.fetching = false;
    }
}
