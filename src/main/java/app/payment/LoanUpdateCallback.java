/*
 * Applies the response to a single-loan request made by updateLoan. If the returned loan number is
 * already cached, that loan's removed mark is cleared, it is persisted, and the ChangeEvent goes
 * out with no items. Otherwise a new Loan is built from the response, named after the requested
 * loan, inserted and added to the event. Errors reach observers as an ExceptionEvent, and updating
 * is cleared in every case so the cache accepts the next request.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;

import com.ixnolin.banking.dto.LoanDto;

import java.util.ArrayList;

final class LoanUpdateCallback implements ExchangeCallback {
    final LoanCache cache;
    final Loan loan;

    LoanUpdateCallback(LoanCache cache, Loan loan) {
        this.cache = cache;
        this.loan = loan;
    }

    @Override
    public void onError(ExchangeError error) {
        cache.setChanged();
        cache.notifyObservers(new ExceptionEvent(error.getException()));
        cache.updating = false;
    }

    @Override
    public void onResult(ExchangeResult exchangeResult) {
        try {
            ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnUpdate);
            LoanDto loanDto = (LoanDto)exchangeResult.getResponse().getBody();
            boolean isNew = true;
            for (Loan item: (ArrayList<Loan>)cache.records) {
                if (item.getNumber().equals(loanDto.getLoanNumber())) {
                    isNew = false;
                    item.clearRemoved();
                    item.persist(false, false);
                    break;
                }
            }
            if (isNew) {
                // Combines the response's number with the requested loan's name. For example,
                // asking for a loan named "Home" that the cache lacks stores a new record under
                // the returned number and the name "Home".
                Loan update = new Loan(loanDto, loan.getName());
                update = (Loan) cache.insert(update, false);
                if (update == null) {
                    throw new Exception("repository update failed");
                }
                event.getItems().add(update);
            }
            cache.setChanged();
            cache.notifyObservers(event);
        } catch (Exception exc) {
            cache.setChanged();
            cache.notifyObservers(new ExceptionEvent(exc));
        }
        cache.updating = false;
    }
}
