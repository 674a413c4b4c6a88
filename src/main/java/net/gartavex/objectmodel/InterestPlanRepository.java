/*
 * Keeps the singleton list of InterestPlan entities, loaded from the interestplans table on first
 * access and refreshed from the server by update. The refresh request carries the current group
 * code, which setGroup changes for later calls. An in-progress flag makes update calls return at
 * once while an exchange is running. A successful response replaces the whole list and notifies
 * observers with the inserted plans, while an error or a failed add notifies them of failure.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositWithGroupInterestDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositWithGroupInterestsDto;

import java.util.ArrayList;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InterestPlanRepository extends Repository<InterestPlan> implements Updatable {
    private static InterestPlanRepository _Current;
    private static final Logger logger = LoggerFactory.getLogger(InterestPlanRepository.class);
    public static InterestPlanRepository getCurrent() {
        // The constructor reads the table, so the first call does database work.
        if (_Current == null) _Current = new InterestPlanRepository();
        return _Current;
    }

    private InterestPlanRepository() {
        super();

        _List = new ArrayList<InterestPlan>();

        // Currencies are fetched first so each row can resolve its currencyid.
        CurrencyRepository currencys = CurrencyRepository.getCurrent();

        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new InterestPlan().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new InterestPlan(reader, currencys));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    @Override
    public String getTableName() {
        return "interestplans";
    }


    private boolean _IsUpdating;
    @Override
    public synchronized boolean isExchangeInProgress() { return _IsUpdating; }

    /**
     * Group code sent with each interest plan request, kept at its default until setGroup replaces
     * it.
     */
    String _group = "AL";
    @Override
    public synchronized void update() {
        if (_IsUpdating) return;
        _IsUpdating = true;

        ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

            @Override
            public boolean isStillWillingToExchange() {
                return true;
            }

            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {

                try {

                    // The list is cleared before the response is read, so a failed cast or add
                    // leaves it empty or only partly rebuilt.
                    InterestPlanRepository.this.clear();
                    InterestPlanRepository.this.setUpdated();

                    ChangeNotifyAvecSuccess<InterestPlan> changeEventArgs = new ChangeNotifyAvecSuccess<InterestPlan>(ChangeType.ChangeOnInsert);

                    CurrencyRepository currencys = CurrencyRepository.getCurrent();

                    DepositWithGroupInterestsDto sto = (DepositWithGroupInterestsDto) e.getRespond().getDataObject();
                    for (DepositWithGroupInterestDto dto : sto.getDepositInterests()) {

                        // A null from add becomes an exception so the catch sends a failure
                        // notification.
                        InterestPlan ni = add(new InterestPlan(dto, currencys), true, false);
                        if (ni == null) throw new Exception("repository update failed");

                        changeEventArgs.getChangedItems().add(ni);
                    }

                    setChanged();
                    notifyObservers(changeEventArgs);

                } catch(Exception exception) {

                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(exception));
                }

                // Reset on both paths so later update calls are accepted.
                _IsUpdating = false;
            }

            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {

                setChanged();
                notifyObservers(new ChangeNotifyAvecFailure(e.getError()));

                _IsUpdating = false;
            }
        }, RequestFactory.getInterestPlanRequest(_group));

        Session.getCurrent().runExchangeTaskAsync(et);
    }

    /**
     * Takes effect at the next update; a request already built keeps the group it was created
     * with.
     */
    public void setGroup(String group){
        _group = group;
    }

    @Override
    public void clean() {
        super.clean();
        // Dropping the singleton makes the next getCurrent reload from the database.
        _Current = null;
    }

    public synchronized static void cleanCurrent() {
        // Drops the reference without calling clean on the old instance.
        _Current = null;
    }
}
