/*
 * Holds the in-memory list of IncomingEvent entities as a lazily created singleton, filled from
 * the incomingevents table when first created. Both update methods request the event list from the
 * server, unfiltered or filtered by FilterArgs, on an asynchronous ExchangeTask. One in-progress
 * flag guards both, so a call made while an exchange runs is ignored. On success the list is
 * cleared and rebuilt from the response DTOs, and observers get a success notification listing the
 * inserted items; otherwise they get a failure notification. clean and cleanCurrent drop the
 * singleton so the next getCurrent reloads from the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.DestinationAutoTransferDetailDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DestinationAutoTransferDetailsDto;

import java.math.BigDecimal;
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

public final class IncomingEventRepository extends Repository<IncomingEvent> implements Updatable {

    public static final String PropertyName_Filter = "filter";


    private static IncomingEventRepository _Current;
    public static IncomingEventRepository getCurrent() {
        // Created on first access, and the constructor reads the whole table, so the first call
        // does database work.
        if (_Current == null) _Current = new IncomingEventRepository();
        return _Current;
    }

    private IncomingEventRepository() {
        super();

        _List = new ArrayList<IncomingEvent>();

        // DepositRepository is fetched before the rows are read so each row can resolve its source
        // and target ids.
        DepositRepository deposits = DepositRepository.getCurrent();

        DataContext.getCurrent().open();
        // An empty IncomingEvent only supplies the column list to select.
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new IncomingEvent().getColumnNames());
        // A null cursor leaves the list empty; the cursor is closed before the context is shut.
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new IncomingEvent(reader, deposits));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    @Override
    public String getTableName() {
        return "incomingevents";
    }


    private boolean _isExchangeInProgress;
    @Override
    public synchronized boolean isExchangeInProgress() { return _isExchangeInProgress; }

    @Override
    public synchronized void update() {
        // Returns at once while an exchange is running, so overlapping calls start no second
        // request; the flag is reset at the end of either callback.
        if (_isExchangeInProgress) return;
        _isExchangeInProgress = true;

        ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

            @Override
            public boolean isStillWillingToExchange() {
                return true;
            }

            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {

                try {

                    IncomingEventRepository.this.setUpdated();

                    ChangeNotifyAvecSuccess<IncomingEvent> changeEventArgs = new ChangeNotifyAvecSuccess<IncomingEvent>(ChangeType.ChangeOnInsert);

                    DepositRepository deposits = DepositRepository.getCurrent();

                    // The list is cleared before the loop, so a failure midway leaves only the
                    // items added so far.
                    clear();

                    DestinationAutoTransferDetailsDto sto = (DestinationAutoTransferDetailsDto) e.getRespond().getDataObject();
                    for (DestinationAutoTransferDetailDto dto : sto.getAutoTransferDetails()) {

                        // Constructing each event may add missing deposits to DepositRepository; a
                        // null from add is turned into an exception so the catch below sends a
                        // failure notification.
                        IncomingEvent ni = add(new IncomingEvent(dto, deposits), true, false);
                        if (ni == null) throw new Exception("repository update failed");

                        changeEventArgs.getChangedItems().add(ni);
                    }

                    setChanged();
                    notifyObservers(changeEventArgs);

                } catch(Exception exception) {

                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(exception));
                }

                // Reset after either notification path so update can run again.
                _isExchangeInProgress = false;
            }

            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {

                setChanged();
                notifyObservers(new ChangeNotifyAvecFailure(e.getError()));

                _isExchangeInProgress = false;
            }
        }, RequestFactory.getIncomingEventListRequest());

        Session.getCurrent().runExchangeTaskAsync(et);
    }

    public synchronized void update(final String propertyName, final Object args) {
        // The cast runs before the in-progress check, so an args object of another type throws
        // ClassCastException even when no request would start.
        FilterArgs filterArgs = (FilterArgs) args;

        if (_isExchangeInProgress) return;
        _isExchangeInProgress = true;

        ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

            @Override
            public boolean isStillWillingToExchange() {
                return true;
            }

            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {

                try {

                    IncomingEventRepository.this.setUpdated();

                    // propertyName travels in both the success and failure notifications, so
                    // observers can tell this filtered refresh from a plain update.
                    ChangeNotifyAvecSuccess<IncomingEvent> changeEventArgs = new ChangeNotifyAvecSuccess<IncomingEvent>(ChangeType.ChangeOnInsert, propertyName);

                    DepositRepository deposits = DepositRepository.getCurrent();

                    clear();

                    DestinationAutoTransferDetailsDto sto = (DestinationAutoTransferDetailsDto) e.getRespond().getDataObject();
                    for (DestinationAutoTransferDetailDto dto : sto.getAutoTransferDetails()) {

                        IncomingEvent ni = add(new IncomingEvent(dto, deposits), true, false);
                        if (ni == null) throw new Exception("repository update failed");

                        changeEventArgs.getChangedItems().add(ni);
                    }

                    setChanged();
                    notifyObservers(changeEventArgs);

                } catch(Exception exception) {

                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(exception, propertyName));
                }

                _isExchangeInProgress = false;
            }

            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {

                setChanged();
                notifyObservers(new ChangeNotifyAvecFailure(e.getError(), propertyName));

                _isExchangeInProgress = false;
            }
        }, RequestFactory.getIncomingEventListFilteredRequest(filterArgs));

        Session.getCurrent().runExchangeTaskAsync(et);
    }


    @Override
    public void clean() {
        // After super.clean the singleton is dropped, so the next getCurrent builds a new instance
        // and rereads the table.
        super.clean();
        _Current = null;
    }

    /**
     * Only drops the singleton reference, without calling clean on the existing instance.
     */
    public synchronized static void cleanCurrent() {
        _Current = null;
    }


    /**
     * Filter criteria handed to RequestFactory for the filtered request; the fields are public and
     * unset ones stay null.
     */
    public static class FilterArgs {
        public String minDate;
        public String maxDate;

        public BigDecimal minAmount;
        public BigDecimal maxAmount;

        public Deposit target;

        @Override
        public String toString() {
            // Quotes every field, so unset fields appear as 'null'.
            return "IncomingEventRepository.FilterArgs{" +
                    "minDate='" + minDate + '\'' +
                    ", maxDate='" + maxDate + '\'' +
                    ", minAmount='" + minAmount + '\'' +
                    ", maxAmount='" + maxAmount + '\'' +
                    ", target='" + target + '\'' +
                    '}';
        }
    }
}
