/*
 * Holds the in-memory list of standing orders, loaded from the standingorders table when the
 * single shared instance is first requested. Two asynchronous refreshes rebuild that list from the
 * server. update fetches the full list; update(propertyName, args) fetches a filtered one and can
 * also clear the standing event repository. Both share one in-progress flag, so only one exchange
 * of either kind runs at a time. Both report to observers through success or failure
 * notifications.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransfersDto;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandingOrderRepository
        extends Repository<StandingOrder>
        implements Updatable {

    private static StandingOrderRepository _Current;
    private static final Logger logger = LoggerFactory.getLogger(StandingOrderRepository.class);

    /**
     * The instance is created on the first call, and creating it loads every stored row.
     */
    public static StandingOrderRepository getCurrent() {
        if (_Current == null) {
            _Current = new StandingOrderRepository();
        }
        return _Current;
    }

    /**
     * Deposits are fetched before orders because each row's source and target ids are resolved
     * through DepositRepository. The projection comes from a throwaway StandingOrder so the column
     * list lives in one place. A null cursor leaves the list empty.
     */
    private StandingOrderRepository() {
        _List = new ArrayList<StandingOrder>();
        DepositRepository deposits = DepositRepository.getCurrent();
        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new StandingOrder().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new StandingOrder(reader, deposits));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public String getTableName() {
        return "standingorders";
    }

    /**
     * Each item's name and serial are compared in list order, so the first order matching either
     * one is returned; null when none match.
     */
    public StandingOrder get(String sign) {
        for (StandingOrder item : _List) {
            if (item.getName().equals(sign) || item.getSerial().equals(sign)) {
                return item;
            }
        }
        return null;
    }

    // #################################### Updatable

    private boolean _isExchangeInProgress;

    public synchronized boolean isExchangeInProgress() {
        return _isExchangeInProgress;
    }

    /**
     * Starts a full refresh unless an exchange of either kind is already in flight, in which case
     * the call is dropped.
     */
    public synchronized void update() {
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

                public boolean isStillWillingToExchange() {
                    return true;
                }

                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    try {
                        // The repository is marked updated as soon as a response arrives, before
                        // parsing, so it stays marked even if parsing fails.
                        StandingOrderRepository.this.setUpdated();
                        ChangeNotifyAvecSuccess<StandingOrder> changeEventArgs = new ChangeNotifyAvecSuccess(ChangeType.ChangeOnInsert, "");
                        DepositRepository deposits = DepositRepository.getCurrent();
                        // The list is emptied before parsing. If add then fails partway, observers
                        // get a failure and the list keeps only the orders added before it.
                        clear();
                        AutoTransfersDto sto = (AutoTransfersDto) e.getRespond().getDataObject();
                        for (AutoTransferDto dto : sto.getAutoTransferDetails()) {
                            StandingOrder ni = add(new StandingOrder(dto, deposits), true, false);
                            if (ni == null) {
                                throw new Exception("repository update failed");
                            }
                            changeEventArgs.getChangedItems().add(ni);
                        }
                        setChanged();
                        notifyObservers(changeEventArgs);
                    } catch (Exception ex) {
                        setChanged();
                        notifyObservers(new ChangeNotifyAvecFailure(ex));
                    }
                    _isExchangeInProgress = false;
                }

                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
                    _isExchangeInProgress = false;
                }
            }, RequestFactory.getStandingOrderListRequest());
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    /**
     * The filtered update echoes whatever propertyName it receives in its notifications and never
     * compares it with this constant.
     */
    public static final String PropertyName_Filter = "filter";

    /**
     * args must be a FilterArgs. The cast runs before the in-progress check, so a wrong type
     * throws ClassCastException even when the call would otherwise be dropped.
     */
    public synchronized void update(final String propertyName, Object args) {
        final FilterArgs filterArgs = (FilterArgs) args;
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {

                public boolean isStillWillingToExchange() {
                    return true;
                }

                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    try {
                        ChangeNotifyAvecSuccess<StandingOrder> changeEventArgs = new ChangeNotifyAvecSuccess(ChangeType.ChangeOnUpdate, propertyName);
                        DepositRepository deposits = DepositRepository.getCurrent();
                        AutoTransfersDto sto = (AutoTransfersDto) e.getRespond().getDataObject();
                        StandingOrder ni = null;
                        // Current orders and all standing events are dropped only when the server
                        // reports a non-zero total. With a total of 0 the current list is kept,
                        // and any returned entries are matched against it.
                        if (sto.getTotalRecord().intValue() != 0) {
                            clear();
                            StandingEventRepository.getCurrent().clear();
                        }
                        for (AutoTransferDto dto : sto.getAutoTransferDetails()) {
                            boolean isNew = true;
                            // Entries are matched by serial against the orders now in the list.
                            // For example, with a total of 0, an entry whose serial is already
                            // held reuses that order rather than adding a second one.
                            for (StandingOrder item : _List) {
                                if (item.getSerial().equals(dto.getSerial())) {
                                    isNew = false;
                                    ni = item;
                                    break;
                                }
                            }
                            if (isNew) {
                                ni = add(new StandingOrder(dto, deposits), true, false);
                                if (ni == null) {
                                    throw new Exception("repository update failed");
                                }
                            }
                            changeEventArgs.getChangedItems().add(ni);
                        }
                        setChanged();
                        notifyObservers(changeEventArgs);
                    } catch (Exception ex) {
                        setChanged();
                        // Failures carry propertyName as well, so observers can tell which
                        // filtered request failed.
                        notifyObservers(new ChangeNotifyAvecFailure(ex, propertyName));
                    }
                    _isExchangeInProgress = false;
                }

                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(e.getError(), propertyName));
                    _isExchangeInProgress = false;
                }
            }, RequestFactory.getStandingOrderListFilteredRequest(filterArgs));
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    /**
     * Criteria for the filtered request, passed as they are to RequestFactory. Fields left unset
     * stay null.
     */
    public static class FilterArgs {
        public String minRegisterDate;
        public String maxRegisterDate;
        public String minTransferDate;
        public String maxTransferDate;
        public BigDecimal minAmount;
        public BigDecimal maxAmount;
        public Deposit source;
        public String status;

        /**
         * Null fields print as 'null' inside the quotes, and source prints through its own
         * toString.
         */
        public String toString() {
            return "StandingOrderRepository.FilterArgs{" +
                    "minRegisterDate='" + minRegisterDate + '\'' +
                    ", maxRegisterDate='" + maxRegisterDate + '\'' +
                    ", minTransferDate='" + minTransferDate + '\'' +
                    ", maxTransferDate='" + maxTransferDate + '\'' +
                    ", minAmount='" + minAmount + '\'' +
                    ", maxAmount='" + maxAmount + '\'' +
                    ", source='" + source + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
