/*
 * Merges the server's loan list into LoanCache when a list request finishes. Cached loans are
 * matched by number and written back only when their detail-availability flag differs. Unknown
 * numbers become new Loan records, which are inserted into the cache and collected in a
 * complete-reload ChangeEvent. Observers get that event, or an ExceptionEvent on a request error
 * or any exception while merging, and the cache's updating flag is cleared on every path.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.registry.database.RefreshMode;

import com.ixnolin.banking.dto.BaseLoanDto;
import com.ixnolin.banking.dto.LoansDto;

import java.util.ArrayList;

final class LoanInsertCallback implements ExchangeCallback {
    final LoanCache cache;

    LoanInsertCallback(LoanCache cache) {
        this.cache = cache;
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
            // markUpdated runs before the body is read, so it has already run even when parsing
            // later throws.
            LoanCache.instance.markUpdated();
            ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);
            LoansDto loanList = (LoansDto)exchangeResult.getResponse().getBody();
            for (BaseLoanDto baseLoan : loanList.getLoans()) {
                boolean isNew = true;
                for (Loan loan: (ArrayList<Loan>)cache.records) {
                    if (loan.getNumber().equals(baseLoan.getLoanNumber())) {
                        isNew = false;
                        // A loan whose flag already matches is left as it is, including any
                        // removed mark it carries.
                        if (loan.isDetailAvailable() != baseLoan.getDetailAvailable()) {
                            loan.setDetailAvailable(baseLoan.getDetailAvailable());
                            loan.clearRemoved();
                            loan.persist(false, false);
                        }
                        break;
                    }
                }
                if (isNew) {
                    Loan update = new Loan(baseLoan);
                    update = (Loan) cache.insert(update, false);
                    // Throwing here skips the loadCount increment and the ChangeEvent, and
                    // observers get an ExceptionEvent instead. Loans inserted earlier in this loop
                    // stay in the cache.
                    if (update == null) {
                        throw new Exception("repository update failed");
                    }
                    event.getItems().add(update);
                }
            }
            cache.loadCount++;
            cache.setChanged();
            cache.notifyObservers(event);
        } catch (Exception exc) {
            cache.setChanged();
            cache.notifyObservers(new ExceptionEvent(exc));
        }
        cache.updating = false;
    }
}
