/*
 * Holds the process-wide list of top-up operators, loaded from the table on first use, and
 * refreshes it from the server in update(). A successful exchange clears this repository and the
 * charges and prefix repositories. It then rebuilds each operator with its charges and prefixes
 * from the returned list, notifies observers with a complete-reload insert event listing the new
 * operators, and records the refresh time in the registry. A failure of the exchange or of the
 * rebuild reaches observers as a ChangeNotifyAvecFailure.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.TopupChargesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupListDto;

import java.util.ArrayList;
import java.util.Arrays;

import net.gartavex.Registry;
import app.registry.database.RefreshMode;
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

public class TopupOperatorRepository extends Repository<TopupOperator> implements Updatable {

    private static TopupOperatorRepository current;
    /**
     * Set when update() starts an exchange and cleared in both callbacks. While it is set, further
     * update() calls do nothing.
     */
    private boolean isExchangeInProgress;

    /**
     * Building operators from rows calls TopupChargesRepository and TopupOperatorPrefixRepository,
     * so creating this repository also loads those two if they are not loaded yet.
     */
    private TopupOperatorRepository() {
        super();
        _List = new ArrayList<TopupOperator>();
        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new TopupOperator().getColumnNames());
        if(reader != null) {
            while(reader.moveToNext()) {
                _List.add(new TopupOperator(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public static TopupOperatorRepository getCurrent() {
        if(current == null) {
            current = new TopupOperatorRepository();
        }
        return current;
    }

    @Override
    public String getTableName() {
        return "topups";
    }

    @Override
    public ArrayList<TopupOperator> toArray() {
        ArrayList<TopupOperator> items = new ArrayList<TopupOperator>();
        for(TopupOperator item : _List) {
            items.add(item);
        }
        return items;
    }

    @Override
    public boolean isExchangeInProgress() {
        return isExchangeInProgress;
    }

    /**
     * Returns silently, without notifying observers, while a refresh is pending. Otherwise it
     * queues the request asynchronously, and the flag stays set until a callback clears it.
     */
    @SuppressWarnings("unchecked")
    @Override
    synchronized public void update() {
        if(!isExchangeInProgress) {
            isExchangeInProgress = true;
            final ExchangeTask task = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    return true;
                }
                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    // Any failure while reloading is reported to observers as a failed change
                    try {
                        // All three lists are cleared before the response is read. If reading it
                        // or an add() then throws, the repositories keep only what was added
                        // before the throw, and observers get the failure.
                        current.setUpdated();
                        current.clear();
                        TopupChargesRepository.getCurrent().clear();
                        TopupOperatorPrefixRepository.getCurrent().clear();
                        ChangeNotifyAvecSuccess<TopupOperator> changeEventArgs = new ChangeNotifyAvecSuccess<TopupOperator>(
                                ChangeType.ChangeOnInsert,
                                RefreshMode.CompleteReload);
                        TopupInfoDto[] itemsDto = ((TopupListDto) e.getRespond().getDataObject()).getTopupInfoDtos();
                        for (TopupInfoDto itemDto : itemsDto) {
                            // A null from add() becomes an exception, which the catch below
                            // reports as a failure. Operators added before it stay in the list.
                            TopupOperator newTopup = add(new TopupOperator(itemDto), true, false);
                            if (newTopup != null) {
                                // Children are attached only to operators that add() returned. A
                                // null array in the DTO leaves that operator's list null.
                                if (itemDto.getCharges() != null)
                                    newTopup.addCharges(new ArrayList<TopupChargesDto>(Arrays.asList(itemDto.getCharges())));
                                if (itemDto.getOperatorsPrefix() != null)
                                    newTopup.addPrefix(new ArrayList<String>(Arrays.asList(itemDto.getOperatorsPrefix())));
                                changeEventArgs.getChangedItems().add(newTopup);
                            } else {
                                throw  new Exception("repository update failed");
                            }
                        }
                        setChanged();
                        notifyObservers(changeEventArgs);
                        // The time is stored in milliseconds as text, and only after a rebuild
                        // with no exception.
                        Registry.getCurrent().setValue("topuplistlastrefresh", String.valueOf(System.currentTimeMillis()));
                    } catch (Exception ce){
                        setChanged();
                        notifyObservers(new ChangeNotifyAvecFailure(ce));
                    } finally {
                        // Runs on success and on failure, so a later update() can start a new
                        // exchange.
                        isExchangeInProgress = false;
                    }
                }
                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
                    // On exchange failure the lists are left as they were, because nothing was
                    // cleared.
                    isExchangeInProgress = false;
                }
            }, RequestFactory.getTopupList());
            Session.getCurrent().runExchangeTaskAsync(task);
        }
    }

    @Override
    public void clean() {
        super.clean();
        current = null;
    }

    public synchronized static void cleanCurrent() {
        current = null;
    }
}
