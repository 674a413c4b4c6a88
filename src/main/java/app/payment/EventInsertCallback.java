/*
 * Receives the server's auto-transfer list for one tagged request and reconciles it with the
 * incoming event repository. Each returned detail is matched against the loaded records by event
 * serial. A match is reused as is. A detail with no match becomes a new IncomingEvent, which may
 * first create a missing source or target deposit. Observers then get one change event carrying
 * the request tag and every matched or inserted record, or an exception event with the same tag.
 * In every case the repository's loading flag is cleared, which lets insertEvent or fetchEvents
 * start another request.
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
 * Handles inserting a new incoming event to the local repository 
 * with related request. 
 */
final class EventInsertCallback implements ExchangeCallback {

    /**
     * This is the repository that created this callback; results are written into its records list
     * and its loading flag.
     */
    final IncomingEventRepository repository;
    /**
     * Copied onto every event this callback sends, so observers can tell which insertEvent call a
     * reply belongs to.
     */
    final String requesttag;
    
    /**
     * Constructs the handler with request tag.
     * @param repository incoming event repository.
     * @param requesttag request tag
     */
    EventInsertCallback(IncomingEventRepository repository, 
                        String requesttag) {
        this.repository = repository;
        this.requesttag = requesttag;
    }
    
    /*
     * (non-Javadoc)
     * @see app.bank.request.ExchangeCallback#onError(app.bank.request.ExchangeError)
     */
    @Override
    public void onError(ExchangeError error) {
        this.repository.setChanged();
        this.repository.notifyObservers(new ExceptionEvent(error.getException(), 
                                        this.requesttag));
        
        // Without this reset the repository would ignore every later insertEvent and fetchEvents
        // call, since both return early while loading is true.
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
            
            ChangeEvent message = new ChangeEvent(ChangeType.ChangeOnInsert,
                                                  this.requesttag);
            
            DepositRepository depositrepository = DepositRepository.getInstance();
            
            DestinationAutoTransferDetailsDto response = (DestinationAutoTransferDetailsDto) result.getResponse().getPayload();
            // Events are matched by event serial. An existing event is listed, not updated.
            for (DestinationAutoTransferDetailDto dto : response.getAutoTransferDetails()) {
                
                boolean newrecord = true;
                Iterator iterator = this.repository.records.iterator();
                while (iterator.hasNext()) {
                    IncomingEvent record = (IncomingEvent) iterator.next();
                    if (record.getEventSerial().equals(dto.getTransactionSerial())) {
                        newrecord = false;
                        message.getItems().add(record);
                        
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
                        // Aborts the loop. Records inserted for earlier details are not removed
                        // here, and observers receive only the exception event, not the partial
                        // change event.
                        throw new Exception("repository update failed");
                    }
                }
            }
            this.repository.setChanged();
            this.repository.notifyObservers(message);
            
        }
        catch (Exception e) {
            this.repository.setChanged();
            this.repository.notifyObservers(new ExceptionEvent(e, 
                                                               this.requesttag));
        }
        
        this.repository.loading = false;
    }

}
