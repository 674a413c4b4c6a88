/*
 * Receives the bank's reply to a transfer-constraints request started by
 * ConstraintsRepository.fetchConstraints, stores the parsed limits in the key-value registry and
 * tells the repository's observers how it went. Both paths call setChanged before notifyObservers,
 * because Observable delivers nothing otherwise. Both paths end by clearing the repository's
 * pending flag, which lets the next fetch go out.
 */
package app.payment;

import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.TransferConstraintDto;

final class ConstraintsCallback implements ExchangeCallback
{
    final ConstraintsRepository owner;
    final TransferType type;

    ConstraintsCallback(final ConstraintsRepository instance, final TransferType type)
    {
        this.owner = instance;
        this.type = type;
    }

    @Override
    public final void onError(final ExchangeError error)
    {
        this.owner.setChanged();
        this.owner.notifyObservers(new ExceptionEvent(error.getException()));
        // Cleared only after notifying, so a fetch an observer starts during notification still
        // finds pending set and does nothing.
        this.owner.pending = false;
    }

    @Override
    public final void onResult(final ExchangeResult result)
    {
        try
        {
            final ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnUpdate);
            // Any exception while casting, building or saving lands in the catch; if it is thrown
            // before saveConstraints, nothing is stored.
            final TransferConstraintDto dto = (TransferConstraintDto)result.getResponse().getContent();
            final TransferConstraints constraints = new TransferConstraints(dto, this.type);
            ConstraintsRepository.saveConstraints(constraints);
            event.setPayload(constraints);
            this.owner.setChanged();
            this.owner.notifyObservers(event);
        }
        catch (Exception e)
        {
            this.owner.setChanged();
            this.owner.notifyObservers(new ExceptionEvent(e));
        }
        // Runs after either branch, so a failed reply never leaves later fetches blocked.
        this.owner.pending = false;
    }
}
