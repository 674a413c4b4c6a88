/*
 * Keeps the deposits stored in the local database in a singleton list that is created on first
 * use, and keeps them in step with the server. update() fetches the full deposit list, clears the
 * removed mark on known deposits and adds unknown ones. check(deposit) fetches a single deposit
 * and either revives the stored entry with the same number or adds it under the given deposit's
 * name. Both share _isExchangeInProgress, so only one exchange runs at a time, and both report to
 * observers through success or failure notifications. Most read methods skip deposits marked
 * removed, but allDeposit() includes them.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositsDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DepositRepository extends Repository<Deposit> implements Updatable {
    private static DepositRepository _Current;
    private final static Logger logger = LoggerFactory.getLogger(DepositRepository.class);
    /**
     * Shared by update() and check(), so a call to either while the other's exchange is running is
     * ignored, not queued.
     */
    private boolean _isExchangeInProgress;

    private DepositRepository() {
        super();
        _List = new ArrayList<>();

        DataContext.getCurrent().open();

        final Cursor reader = DataContext.getCurrent().select(true, getTableName(), new Deposit().getColumnNames());

        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new Deposit(reader));
            }
            reader.close();
        }

        DataContext.getCurrent().shut();
    }

    public static DepositRepository getCurrent() {
        if (_Current == null) {
            _Current = new DepositRepository();
        }
        return _Current;
    }

    @Override
    public String getTableName() {
        return "deposits";
    }

    @Override
    public Deposit get(String sign) {
        if (sign != null) {
            for (Deposit item : _List) {
                if (item.getName().equals(sign) || item.getNumber().equals(sign))
                    return item;
            }
            return null;
        }
        return null;
    }

    public Deposit getFromNumber(String depositNumber) {
        // Matches on number only and treats an empty string like null.
        if (depositNumber != null && !depositNumber.isEmpty()) {
            for (final Deposit item : _List) {
                if (item.getNumber().equals(depositNumber))
                    return item;
            }
            return null;
        }
        return null;
    }

    @Override
    public ArrayList<Deposit> toArray() {
        final ArrayList<Deposit> list = new ArrayList<>();
        for (Deposit item : _List) {
            if (!item.isRemoved())
                list.add(item);
        }
        return list;
    }

    public ArrayList<Deposit> getSortedArray() {
        final ArrayList<Deposit> list = toArray();
        // Orders by ownership with the comparison reversed, so higher enum values come first; ties
        // are broken by comparing numbers as strings, so "100" sorts before "20".
        Collections.sort(list, new Comparator<Deposit>() {
            @Override
            public int compare(Deposit deposit, Deposit deposit2) {
                if (!deposit2.getOwnership().equals(deposit.getOwnership()))
                    return deposit2.getOwnership().compareTo(deposit.getOwnership());
                else
                    return deposit.getNumber().compareTo(deposit2.getNumber());
            }
        });
        // When a last-used deposit resolves, it is moved to index 0; remove() has no effect if it
        // is not in the list, and it is still inserted.
        if (lastUsed() != null) {
            list.remove(lastUsed());
            list.add(0, lastUsed());
        }
        return list;
    }

    private Deposit lastUsed() {
        // The registry stores the id as text; a value that is not a number makes parseInt throw
        // NumberFormatException.
        final String id = Registry.getCurrent().getValue("lastuseddepositid");
        return id != null ? get(Integer.parseInt(id)) : null;
    }

    /**
     * Unlike toArray(), keeps the deposits marked removed.
     */
    public ArrayList<Deposit> allDeposit() {
        final ArrayList<Deposit> list = new ArrayList<>();
        for (Deposit item : _List) {
            list.add(item);
        }
        return list;
    }

    /**
     * Same filtering as toArray(), widened to the FinancialAccount type.
     */
    public List<FinancialAccount> toList() {
        final ArrayList<FinancialAccount> list = new ArrayList<>();
        for (final Deposit item : toArray()) {
            list.add(item);
        }
        return list;
    }

    @Override
    public synchronized boolean isExchangeInProgress() {
        return _isExchangeInProgress;
    }

    @Override
    public synchronized void update() {
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            final ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    return true;
                }

                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    try {
                        DepositRepository.this.setUpdated();

                        // The notification asks for a complete reload, and its changed items list
                        // only holds newly added deposits.
                        final ChangeNotifyAvecSuccess<Deposit> changeEventArgs = new ChangeNotifyAvecSuccess<Deposit>(ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);
                        boolean isNew;

                        for (DepositDto dto : ((DepositsDto) e.getRespond().getDataObject()).getDeposits()) {
                            isNew = true;
                            for (Deposit item : _List) {
                                // A match depends on Deposit.equals accepting a DepositDto; a
                                // matched deposit only has its removed mark cleared and is not
                                // reported as changed.
                                if (item.equals(dto)) {
                                    item.setRemoved(false);
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                final Deposit ni = add(new Deposit(dto), true, false);
                                if (ni != null)
                                    changeEventArgs.getChangedItems().add(ni);
                                else
                                    throw new Exception("repository update failed");
                            }
                        }
                        setChanged();
                        notifyObservers(changeEventArgs);
                    } catch (Exception exception) {
                        setChanged();
                        notifyObservers(new ChangeNotifyAvecFailure(exception));
                    }
                    _isExchangeInProgress = false;
                }

                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
                    _isExchangeInProgress = false;
                }
            }, RequestFactory.getDepositListRequest());
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    /**
     * Requests the given deposit from the server and applies only the first entry of the reply; an
     * empty reply still sends a success notification with no changed items.
     */
    public synchronized void check(final Deposit deposit) {
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            final ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    return true;
                }

                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    try {
                        final ChangeNotifyAvecSuccess<Deposit> changeEventArgs = new ChangeNotifyAvecSuccess<Deposit>(ChangeType.ChangeOnUpdate, RefreshMode.CompleteReload);
                        boolean isNew;
                        final DepositsDto deposits = (DepositsDto) e.getRespond().getDataObject();
                        if (deposits.getDeposits().length != 0) {
                            final DepositDto dto = deposits.getDeposits()[0];
                            isNew = true;
                            for (Deposit item : _List) {
                                // Matches stored deposits by number and saves the revived entry
                                // straight away.
                                if (item.getNumber().equals(dto.getNumber())) {
                                    item.setRemoved(false);
                                    item.saveChanges(false, false);
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                final Deposit ni = new Deposit(dto);
                                // Copies the caller's name onto the new deposit.
                                ni.setName(deposit.getName());
                                final Deposit added = add(ni, true, false);
                                if (added != null)
                                    changeEventArgs.getChangedItems().add(added);
                                else
                                    throw new Exception("repository update failed");
                            }
                        }
                        setChanged();
                        notifyObservers(changeEventArgs);
                    } catch (Exception exception) {
                        setChanged();
                        notifyObservers(new ChangeNotifyAvecFailure(exception));
                    }
                    // Cleared after both the success and the caught-failure paths, so later
                    // update() or check() calls can start.
                    _isExchangeInProgress = false;
                }

                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
                    _isExchangeInProgress = false;
                }
            }, RequestFactory.getDepositListRequest(deposit));
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    @Override
    public void clean() {
        // Besides the base cleanup, drops the singleton so the next getCurrent() reloads from the
        // database.
        logger.debug("clean repository.");
        super.clean();
        _Current = null;
    }

    public synchronized static void cleanCurrent() {
        logger.debug("clean current.");
        _Current = null;
    }

    /**
     * Separate from app.registry.database.SortOrder, which is used for date sorting.
     */
    public enum SortOrder {Default, SortByNumber, SortByBalance}
}
