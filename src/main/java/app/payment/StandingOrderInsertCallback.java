/*
 * Handles the bank's reply after a standing order is added. It merges the returned orders into
 * StandingOrderRepository's records and notifies observers with an insert event that lists only
 * the orders not already held. Errors from the exchange or from the merge reach observers as an
 * ExceptionEvent. The repository's busy state is cleared after notifying, on every path.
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

final class StandingOrderInsertCallback implements ExchangeCallback
{
    final StandingOrderRepository owner;

    StandingOrderInsertCallback(final StandingOrderRepository owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onError(final ExchangeError error)
    {
        this.owner.setChanged();
        this.owner.notifyObservers(new ExceptionEvent(error.getException()));
        StandingOrderRepository.clearBusy(this.owner);
    }

    @Override
    public final void onResult(final ExchangeResult result)
    {
        try
        {
            StandingOrderRepository.instance.markUpdated();
            final ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnInsert, "");
            final DepositRepository deposits = DepositRepository.getInstance();
            for (final AutoTransferDto dto : ((AutoTransfersDto)result.getResponse().getContent()).getAutoTransferDetails())
            {
                // Matches on serial alone; an existing order with the same serial takes the bank's
                // status and is not reported.
                boolean isNew = true;
                // A linear scan for each returned order, so the merge costs one comparison per
                // held record per reply item.
                for (final Object record : this.owner.records)
                {
                    if (((StandingOrder)record).getSerial().equals(dto.getSerial()))
                    {
                        ((StandingOrder)record).takeStatus(dto.getStatus());
                        isNew = false;
                        break;
                    }
                }
                if (isNew)
                {
                    final StandingOrder order = (StandingOrder)this.owner.insert(new StandingOrder(dto, deposits), false);
                    // A null from insert aborts the loop. Observers then get an ExceptionEvent
                    // instead of the change event, and orders already inserted in earlier passes
                    // stay in the records.
                    if (order == null)
                    {
                        throw new Exception("repository update failed");
                    }
                    event.getItems().add(order);
                }
            }
            this.owner.setChanged();
            this.owner.notifyObservers(event);
        }
        catch (Exception e)
        {
            this.owner.setChanged();
            this.owner.notifyObservers(new ExceptionEvent(e));
        }
        // Runs on both the result and the failure path, after observers were told.
        StandingOrderRepository.clearBusy(this.owner);
    }
}
