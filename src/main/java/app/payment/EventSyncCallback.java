/*
 * Reconciles the repository with the default auto-transfer list fetched by fetchEvents. Each
 * returned detail whose transaction serial matches no loaded event serial becomes a new
 * IncomingEvent, and matches are ignored. Observers receive one untagged change event listing only
 * the newly inserted records, so an empty item list means nothing new arrived. On any failure they
 * get an untagged exception event instead. The loading flag is cleared at the end on both the
 * success and the error path.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import com.ixnolin.banking.dto.DestinationAutoTransferDetailDto;
import com.ixnolin.banking.dto.DestinationAutoTransferDetailsDto;

import java.util.Iterator;

/**
 * Handles updating the repository with incoming events from server.
 */
final class EventSyncCallback implements ExchangeCallback {
    
    final IncomingEventRepository repository;
    
    /**
     * Constructs the handler.
     * @param repository incoming event repository
     */
    EventSyncCallback(IncomingEventRepository repository) {
        this.repository = repository;
    }
    
    /*
     * (non-Javadoc)
     * @see app.bank.request.ExchangeCallback#onError(app.bank.request.ExchangeError)
     */
    @Override
    public void onError(ExchangeError error) {
        this.repository.setChanged();
        this.repository.notifyObservers(new ExceptionEvent(error.getException()));
        
        this.repository.loading = false;
    }

    /*
     * (non-Javadoc)
     * @see app.bank.request.ExchangeCallback#onResult(app.bank.request.ExchangeResult)
     */
    @Override
    public void onResult(ExchangeResult result) {

        try {
            // update records
            IncomingEventRepository.instance.markUpdated();
            
            ChangeEvent message = new ChangeEvent(ChangeType.ChangeOnInsert);
            
            DepositRepository depositrepository = DepositRepository.getInstance();
            
            DestinationAutoTransferDetailsDto response = (DestinationAutoTransferDetailsDto) result.getResponse().getPayload();
            // Events are matched by event serial. An existing event is skipped, not updated.
            for (DestinationAutoTransferDetailDto dto : response.getAutoTransferDetails()) {
                
                boolean newrecord = true;
                // Linear scan of every loaded record for each returned detail. For example, with
                // records A and B loaded and a response of B and C, only C is inserted and
                // reported.
                Iterator iterator = this.repository.records.iterator();
                while (iterator.hasNext()) {
                    IncomingEvent record = (IncomingEvent) iterator.next();
                    if (record.getEventSerial().equals(dto.getTransactionSerial())) {
                        newrecord = false;
                        
                        break;
                    }
                }
                
                if (newrecord) {
                    IncomingEvent record = (IncomingEvent) this.repository.insert(new IncomingEvent(dto, 
                                                                                                   depositrepository),
                                                                                 false);
                    if (record != null) {
                        message.getItems().add(record);
                    }
            		else {
            			// Leaves the earlier inserts of this pass in the repository, while
            			// observers get only the exception event from the catch below.
            			throw new Exception("repository update failed");
            		}
                }
            }
            repository.setChanged();
            repository.notifyObservers(message);
            
        }
        catch (Exception e) {
            repository.setChanged();
            repository.notifyObservers(new ExceptionEvent(e));
        }
        
        // Runs after both the success branch and the catch branch, so a failed parse or insert
        // still frees the repository for the next fetch.
        this.repository.loading = false;
    }

}
