/*
 * Receives the outcome of a cancel request for one standing order and reports it to the order's
 * observers. A request error, or a body that throws when read, is reported as an ExceptionEvent;
 * otherwise the observers get a ChangeEvent tagged "Cancel". Both handlers finish by clearing the
 * order's busy flag so that performAction can run again.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;

final class StandingOrderCancelCallback implements ExchangeCallback {

    final StandingOrder standingOrder;

    StandingOrderCancelCallback(StandingOrder standingOrder) {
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
        try {
            ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnUpdate, "Cancel");

            // The body's value is not used. If reading it throws, the catch sends an
            // ExceptionEvent instead of the Cancel change event.
            result.getResponse().getBody();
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
