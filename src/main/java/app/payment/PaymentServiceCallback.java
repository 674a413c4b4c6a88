/*
 * Replaces the whole payment catalogue when a services request finishes. It clears the element,
 * profile and service caches and marks the service cache updated. It then adds each top-level
 * group from the response through addService and notifies observers with an insert ChangeEvent.
 * Errors go to observers as an ExceptionEvent, and updating is cleared either way.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;

import com.ixnolin.banking.dto.PaymentServiceDto;
import com.ixnolin.banking.dto.PaymentServicesDto;

final class PaymentServiceCallback implements ExchangeCallback {
    final PaymentServiceCache cache;

    PaymentServiceCallback(PaymentServiceCache cache) {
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
            // Clearing comes before the body is read, so if parsing fails the caches are left
            // empty. Elements are cleared first, then profiles, then services.
            PaymentElementCache.getInstance().clear();
            PaymentProfileCache.getInstance().clear();
            PaymentServiceCache.getInstance().clear();
            PaymentServiceCache.getInstance().markUpdated();
            ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnInsert);
            PaymentServicesDto servicesDto = (PaymentServicesDto) exchangeResult.getResponse().getBody();
            for (PaymentServiceDto data: servicesDto.getPaymentServices()) {
                cache.addService(data, null);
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
