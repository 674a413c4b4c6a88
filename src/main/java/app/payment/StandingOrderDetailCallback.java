/*
 * Handles the detail response for one standing order. It drops the order's stored events, sets the
 * order's target from the first detail, inserts an event for each new detail and tells the order's
 * observers which events were added. A failure while reading or inserting is reported as an
 * ExceptionEvent. Both handlers finish by clearing the order's busy flag, which releases
 * performAction.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import com.ixnolin.banking.dto.AutoTransferDetailsDto;
import com.ixnolin.banking.dto.DepositInfoDto;

import java.util.Iterator;

final class StandingOrderDetailCallback implements ExchangeCallback {

    final StandingOrder standingOrder;

    StandingOrderDetailCallback(StandingOrder standingOrder) {
        this.standingOrder = standingOrder;
    }

    @Override
    public final void onError(ExchangeError error) {
        standingOrder.setChanged();
        standingOrder.notifyObservers(new ExceptionEvent(error.getException()));
        standingOrder.busy = false;
    }

    @Override
    public final void onResult(ExchangeResult result) {
        // Deletion runs before the body is read and outside the try, so the old events are gone
        // even when the response later fails.
        StandingEventRepository.getInstance().deleteByStandingOrder(standingOrder);
        try {
            ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate, "Detail");

            AutoTransferDetailsDto autoTransferDetailsDto = (AutoTransferDetailsDto) result.getResponse().getBody();
            // When there is at least one detail, the first detail's description is used as the
            // target deposit number, and the order row is rewritten without touching the
            // repository list. An empty array leaves target unchanged.
            if (!(autoTransferDetailsDto.getDetails().length == 0)) {
                String depositNumber = autoTransferDetailsDto.getDetails()[0].getDescription();
                standingOrder.target = DepositRepository.getInstance().findDeposit(depositNumber);
                standingOrder.persist(false, false);
            }
            for (DepositInfoDto depositInfoDto : autoTransferDetailsDto.getDetails()) {
                {
                    // only events not yet present in the repository are inserted
                    boolean isInInstance = true;
                    Iterator iterator = StandingEventRepository.getInstance().iterator();
                    while (iterator.hasNext()) {
                        StandingEvent standingEvent = (StandingEvent) iterator.next();
                        // A detail is skipped when any held event's order serial equals its
                        // deposit number. This order's own events were just deleted, so a match
                        // here can come from another order or from an event inserted earlier in
                        // this loop.
                        if (standingEvent.getStandingOrder().getSerial().equals(depositInfoDto.getDepositNumber())) {
                            isInInstance = false;
                            break;
                        }
                    }
                    if(isInInstance){
                        // A null from insert is turned into an exception, so the observers get an
                        // ExceptionEvent instead of the change event. Events inserted earlier in
                        // the loop stay in the repository.
                        StandingEvent standingEvent = (StandingEvent) StandingEventRepository.getInstance().insert(new StandingEvent(depositInfoDto, standingOrder), false);
                        if (standingEvent == null) throw new Exception("repository update failed");
                        // Each inserted event is added to the change event, so observers see
                        // exactly the new items.
                        changeEvent.getItems().add(standingEvent);
                    }
                }
            }
            standingOrder.setChanged();
            standingOrder.notifyObservers(changeEvent);

        } catch (Exception e) {
            ExceptionEvent exceptionEvent = new ExceptionEvent(e);
            standingOrder.setChanged();
            standingOrder.notifyObservers(exceptionEvent);
        }
        // busy is cleared after the observers are notified, so an action requested during
        // notification is still ignored.
        standingOrder.busy = false;
    }
}
