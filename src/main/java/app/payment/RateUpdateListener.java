/*
 * Handles the bank's reply to CurrencyRateRepository.startUpdate. On success it inserts one rate
 * per returned entry, deactivates every preferred currency the reply did not mention, and notifies
 * observers with a ChangeEvent listing the inserted rates. Any failure, whether from the exchange
 * or from an insert, is reported as an ExceptionEvent. In both cases the repository's updating
 * flag is cleared so that another update can start.
 */
package app.payment;

import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import com.ixnolin.banking.dto.CurrencyRates;

import java.util.ArrayList;
import java.util.Iterator;

final class RateUpdateListener implements ExchangeCallback {
    final CurrencyRateRepository owner;

    RateUpdateListener(CurrencyRateRepository repository) {
        owner = repository;
    }

    @Override
    public final void onError(ExchangeError error) {
        owner.setChanged();
        owner.notifyObservers(new ExceptionEvent(error.getException()));
        owner.updating = false;
    }

    @Override
    public final void onResult(ExchangeResult result) {
        try {
            CurrencyRateRepository.instance.markUpdated();
            ChangeEvent event = new ChangeEvent(ChangeType.ChangeOnInsert);
            CurrencyRepository currencyRepository = CurrencyRepository.getInstance();
            // getActiveCurrencies builds a new list, so removing entries from it below leaves the
            // repository untouched.
            ArrayList activeCurrencies = CurrencyRepository.getActiveCurrencies();
            CurrencyRates updates = (CurrencyRates) result.getResponse().getBody();
            com.ixnolin.banking.dto.CurrencyRate rate;
            com.ixnolin.banking.dto.CurrencyRate[] thisrate = updates.getCurrencyRates();
            int length = thisrate.length;
            for (int i = 0; i < length; i++) {
                rate = thisrate[i];
                CurrencyRate entry = (CurrencyRate) owner.insert(
                    new CurrencyRate(rate, currencyRepository), false);
                // A null insert result ends the loop. Rates already inserted stay in place, but no
                // ChangeEvent is sent and no currency is deactivated.
                if (entry == null) {
                    throw new Exception("repository update failed");
                }

                event.getItems().add(entry);
                // Removal uses equals on the rate's currency. For example, a reply with USD and
                // EUR when USD, EUR and GBP are preferred leaves only GBP to deactivate.
                activeCurrencies.remove(entry.getCurrency());
            }

            // currencies missing from the response are marked inactive
            Iterator currencyIt = activeCurrencies.iterator();
            while (currencyIt.hasNext()) {
                Currency currency = (Currency) currencyIt.next();
                currency.deactivate();
            }

            owner.setChanged();
            owner.notifyObservers(event);
        } catch (Exception exc) {
            owner.setChanged();
            owner.notifyObservers(new ExceptionEvent(exc));
        }

        owner.updating = false;
    }
}
