/*
 * Keeps one shared list of interest plans, loaded from the interestplans table on first access.
 * fetchPlans queues a deposit-type request whose callback replaces the list with the server's
 * plans and notifies observers. While the loading flag is set, further fetchPlans calls are
 * ignored until the callback clears it.
 */
package app.payment;

import android.database.Cursor;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;

/**
 * Repository of Interest plan objects retrieved from server.
 */
public final class InterestPlanRepository 
    extends RecordList {

    private static final Logger logger = LoggerFactory.getLogger(InterestPlanRepository.class);
    
    static InterestPlanRepository instance;
    
    boolean loading;
    
    private InterestPlanRepository() {
        
        this.records = new ArrayList<>();
        
        // Each row's currencyid is resolved through the currency repository, which is obtained
        // before the cursor is read.
        CurrencyRepository currencies = CurrencyRepository.getInstance();
        DatabaseManager.getInstance().open();
        
        DatabaseManager instance = DatabaseManager.getInstance();
        
        new InterestPlan();
        
        // Must name the same table as getTableName, which InterestPlan.save uses when writing.
        Cursor cursor = instance.query("interestplans",
                new String[]{"_id", "name", "code", "rate", "description", "currencyid", "updatedat"});
        if (cursor != null) {
            
            while (cursor.moveToNext()) {
                this.records.add(new InterestPlan(cursor, currencies));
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
        return "interestplans";
    }

    /**
     * Accesses the instance of interest plan repository.
     * @return instance of interest plan repository
     */
    public static InterestPlanRepository getInstance() {
        if (instance == null) {
            instance = new InterestPlanRepository();
        }
        
        return ((InterestPlanRepository) instance);
    }
    
    /**
     * Fetches all interest plans from server.
     */
    public synchronized void fetchPlans() {
        // Only the first call of a burst queues a request; later calls return while the reply is
        // pending.
        if (!this.loading) {
            this.loading = true;
            
            PendingExchange exchange = new PendingExchange(new InterestPlanSyncCallback(this),
                                                           RequestFactory.depositTypeRequest());
            
            SessionManager.getInstance().enqueueRequest(exchange);
        }
    }
    
}
