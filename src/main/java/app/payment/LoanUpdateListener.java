/*
 * Applies the reply to a loan refresh queued by Loan.scheduleRefresh. A missing status is filled
 * with the loan's current one so that updateFrom keeps it, and the record is applied with the
 * loan's own name. Observers of the loan then receive a ChangeOnUpdate event naming it, or an
 * ExceptionEvent on failure, and refreshScheduled is reset on every path. The new values stay in
 * memory, and nothing here saves them.
 */
package app.payment;

import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import com.ixnolin.banking.dto.LoanDto;

final class LoanUpdateListener implements ExchangeCallback
{
    final Loan loan;

    LoanUpdateListener(final Loan loan) {
        this.loan = loan;
    }

    @Override
    public final void onResult(final ExchangeResult exchangeResult) {
        try {
            final ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate);
            final LoanDto loanDto = (LoanDto)exchangeResult.getResponse().getPayload();
            if (loanDto.getStatus() == null) {
                loanDto.setStatus(this.loan.getStatus());
            }
            this.loan.updateFrom(loanDto, this.loan.getName());
            changeEvent.getItems().add(this.loan);
            // setChanged is called explicitly so that observers are notified even when updateFrom
            // found nothing different.
            this.loan.setChanged();
            this.loan.notifyObservers(changeEvent);
        }
        catch (Exception ex) {
            this.loan.setChanged();
            this.loan.notifyObservers(new ExceptionEvent(ex));
        }
        this.loan.refreshScheduled = false;
    }

    @Override
    public final void onError(final ExchangeError exchangeError) {
        this.loan.setChanged();
        this.loan.notifyObservers(new ExceptionEvent(exchangeError.getException()));
        this.loan.refreshScheduled = false;
    }
}
