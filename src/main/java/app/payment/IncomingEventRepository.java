/*
 * Keeps one shared list of incoming auto-transfer events, filled from the incomingevents table on
 * first access and extended by server requests. insertEvent and fetchEvents each queue a server
 * exchange whose callback merges the results into this list and notifies observers. The loading
 * flag allows one such exchange at a time. A call made while the flag is set does nothing, and the
 * callback clears it when the reply or error arrives.
 */
package app.payment;

import android.database.Cursor;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import java.util.ArrayList;

/**
 * Repository for incoming auto-transfer events. Tracks all incoming payment events.
 */
public final class IncomingEventRepository 
    extends RecordList {
    
    static IncomingEventRepository instance;
    
    /**
     * Set by insertEvent and fetchEvents and cleared only by their callbacks. Callers get no
     * signal that a request was dropped.
     */
    boolean loading;
    
    private IncomingEventRepository() {
        
        this.records = new ArrayList<>();

        DepositRepository depositrepository = DepositRepository.getInstance();
        DatabaseManager.getInstance().open();
        DatabaseManager instance = DatabaseManager.getInstance();
        
        new IncomingEvent();
        
        // This table name must stay in step with getTableName, which IncomingEvent.persist uses
        // for writes.
        Cursor cursor = instance.query("incomingevents",
                new String[]{"_id", "sourceid", "targetid", "orderserial", "eventserial", "documentnumber", "status",
                "issuccess", "trycount", "transactionamount", "transferredamount", "transactionat", "transferredat"});
        if (cursor != null) {
            
            while (cursor.moveToNext()) {
                this.records.add(new IncomingEvent(cursor, depositrepository));
            }
            
            cursor.close();
        }

        DatabaseManager.getInstance().close();
    }
    
    /** 
     * @see app.registry.database.RecordList#getTableName()
     */
    @Override
    public String getTableName() {
        return "incomingevents";
    }

    /**
     * Accesses the instance of incoming event repository.
     * @return instance of incoming event repository
     */
    public static IncomingEventRepository getInstance() {
        if (instance == null) {
            instance = new IncomingEventRepository();
        }
        
        return ((IncomingEventRepository) instance);
    }
    
    /**
     * Requests the events matching an event request from server.
     * @param requesttag request tag
     * @param param event request
     */
    public synchronized void insertEvent(String requesttag,
                                         Object param) {
        // The parameter must be an EventRequest; anything else fails this cast before the loading
        // check is reached.
        EventRequest request = (EventRequest) param;
        
        if (!this.loading) {
            this.loading = true;
            
            // The tag travels with the callback, so its change or exception event can be matched
            // to this call.
            PendingExchange exchange = new PendingExchange(new EventInsertCallback(this,
                                                                                   requesttag),
                                                           RequestFactory.autoTransferListRequest(request));

            SessionManager.getInstance().enqueueRequest(exchange);
        }
    }
    
    /**
     * Fetches all recent incoming events from server.
     */
    public synchronized void fetchEvents() {

        if (!this.loading) {
            this.loading = true;
            
            PendingExchange exchange = new PendingExchange(new EventSyncCallback(this),
                                                           RequestFactory.defaultAutoTransferListRequest());
            
            SessionManager.getInstance().enqueueRequest(exchange);
        }
    }
    
}
