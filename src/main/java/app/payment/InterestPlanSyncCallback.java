/*
 * Replaces the cached interest plans with the server's list. The repository is emptied first. Each
 * returned plan is then built, with its currency looked up by name or code, and inserted.
 * Observers get one change event with all inserted plans, or an exception event. The loading flag
 * is reset after either outcome so fetchPlans can run again.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import com.ixnolin.banking.dto.DepositInterestDto;
import com.ixnolin.banking.dto.DepositInterestsDto;

/**
 * Handles updating interest plans from server response.
 */
final class InterestPlanSyncCallback implements ExchangeCallback {
    
    final InterestPlanRepository repository;
    
    /**
     * Constructs the callback with a repository.
     * @param repository interest plan repository
     */
    InterestPlanSyncCallback(InterestPlanRepository repository) {
        this.repository = repository;
    }
    
    /**
     * @see app.bank.request.ExchangeCallback#onError(app.bank.request.ExchangeError)
     */
    @Override
    public void onError(ExchangeError error) {
        this.repository.setChanged();
        this.repository.notifyObservers(new ExceptionEvent(error.getException()));
        
        this.repository.loading = false;
    }

    /**
     * @see app.bank.request.ExchangeCallback#onResult(app.bank.request.ExchangeResult)
     */
    @Override
    public void onResult(ExchangeResult result) {

        // Clearing happens before the response is read, so a bad payload or a failed insert leaves
        // the repository empty or holding only the plans inserted so far.
        try {
            // reset records
            InterestPlanRepository.instance.clear();
            
            // update records
            InterestPlanRepository.instance.markUpdated();
            
            ChangeEvent message = new ChangeEvent(ChangeType.ChangeOnInsert);
            
            CurrencyRepository currencies = CurrencyRepository.getInstance();
            
            DepositInterestsDto response = (DepositInterestsDto) result.getResponse().getPayload();
            for (DepositInterestDto dto : response.getDepositInterests()) {
                InterestPlan record = (InterestPlan) this.repository.insert(new InterestPlan(dto,
                                                                                            currencies),
                                                                           false);
                if (record != null) {
                    message.getItems().add(record);
                }
        		else {
        			// Stops at the first failed insert. The change event is never sent, and the
        			// catch reports the error instead.
        			throw new Exception("repository update failed");
        		}
            }
            this.repository.setChanged();
            this.repository.notifyObservers(message);
        }
        catch (Exception e) {
            this.repository.setChanged();
            this.repository.notifyObservers(new ExceptionEvent(e));
        }
        
        // Reached after success or failure, so a later fetchPlans is not blocked.
        this.repository.loading = false;
    }

}
