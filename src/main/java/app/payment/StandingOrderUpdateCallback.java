/*
 * Handles the bank's reply to a standing-order refresh. Each returned order is matched by serial
 * to a held record, or inserted if none matches. Observers get an update event, carrying the tag
 * given at construction, that lists every order in the reply. Unlike the insert callback, this
 * leaves a matched record's status untouched and does not call markUpdated. Errors carry the same
 * tag, and busy is cleared after notifying on every path.
 */
package app.payment;

import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.AutoTransferDto;
import com.ixnolin.banking.dto.AutoTransfersDto;

final class StandingOrderUpdateCallback implements ExchangeCallback
{
    final StandingOrderRepository owner;
    /**
     * Passed unchanged into every ChangeEvent and ExceptionEvent, so observers can match an event
     * to the caller that supplied the tag.
     */
    final String tag;

    StandingOrderUpdateCallback(final StandingOrderRepository owner, final String type)
    {
        this.owner = owner;
        this.tag = type;
    }

    @Override
    public final void onError(final ExchangeError error)
    {
        this.owner.setChanged();
        this.owner.notifyObservers(new ExceptionEvent(error.getException(), this.tag));
        StandingOrderRepository.clearBusy(this.owner);
    }

    @Override
    public final void onResult(final ExchangeResult result)
    {
        try
        {
            final ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnUpdate, this.tag);
            final DepositRepository deposits = DepositRepository.getInstance();
            final AutoTransferDto[] details = ((AutoTransfersDto)result.getResponse().getContent()).getAutoTransferDetails();
            // Each pass assigns it before use, either to the matched record or to the new insert.
            // Example: with serial A held and a reply of A and B, the event lists the held A and a
            // new B, and only B is inserted.
            StandingOrder order = null;
            int i = 0;
            for (final int j = details.length; i < j; ++i)
            {
                AutoTransferDto dto = details[i];
                boolean isNew = true;
                for (final Object record : this.owner.records)
                {
                    if (((StandingOrder)record).getSerial().equals(dto.getSerial()))
                    {
                        order = (StandingOrder)record;
                        isNew = false;
                        break;
                    }
                }
                if (isNew)
                {
                    order = (StandingOrder)this.owner.insert(new StandingOrder(dto, deposits), false);
                    // A null from insert stops the loop. Earlier inserts stay in the records, and
                    // observers get an ExceptionEvent instead of the update event.
                    if (order == null)
                    {
                        throw new Exception("repository update failed");
                    }
                }
                // adds the inserted order, or the one already held under that serial
                event.getItems().add(order);
            }
            this.owner.setChanged();
            this.owner.notifyObservers(event);
        }
        catch (Exception e)
        {
            this.owner.setChanged();
            this.owner.notifyObservers(new ExceptionEvent(e, this.tag));
        }
        StandingOrderRepository.clearBusy(this.owner);
    }
}
