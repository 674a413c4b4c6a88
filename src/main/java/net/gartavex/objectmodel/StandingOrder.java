/*
 * Models one standing order, that is, an automatic transfer. It can be rebuilt from a local table
 * row or built from a server AutoTransferDto, and it is written back through DataContext. Both
 * rows and DTOs resolve the source deposit through DepositRepository; the target deposit is filled
 * in only when detail is fetched. The string and date setters raise the entity's change flag only
 * for a non-null, different value. The other setters assign without raising it. update starts one
 * asynchronous exchange at a time, for detail or cancel, guarded by a flag that each callback
 * clears, and observers receive success or failure notifications.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransferDetailDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransferDetailsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransferDto;

import java.util.Date;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

public final class StandingOrder
        extends Entity
        implements Updatable {

    /**
     * Empty instance with default field values; the repository creates one only to ask for
     * getColumnNames.
     */
    public StandingOrder() {
    }

    /**
     * Rebuilds an order from the cursor's current row, with super(reader) reading the shared
     * entity columns first. Deposit ids are resolved through the given repository, so deposits
     * must already be loaded when orders are read.
     */
    public StandingOrder(Cursor reader, DepositRepository deposits) {
        super(reader);
        _name = reader.getString(reader.getColumnIndex("name"));
        _source = deposits.get(reader.getInt(reader.getColumnIndex("sourceid")));
        // A stored targetid of -1 means no target, matching what getContentValues writes for a
        // null _target; any other id is looked up in the deposit repository.
        _target = ((reader.getInt(reader.getColumnIndex("targetid")) == -1) ? (null) : (deposits.get(reader.getInt(reader.getColumnIndex("targetid")))));
        _serial = reader.getString(reader.getColumnIndex("serial"));
        _status = reader.getString(reader.getColumnIndex("status"));
        _description = reader.getString(reader.getColumnIndex("description"));
        _isActive = (reader.getInt(reader.getColumnIndex("isactive")) != 0);
        // Dates are stored as text holding epoch milliseconds, for example "0" for the default
        // Date(0), so they are read back with Long.parseLong; text that is not numeric throws
        // NumberFormatException.
        _createdAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("createdat"))));
        _startedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("startedat"))));
        _successCount = reader.getInt(reader.getColumnIndex("successcount"));
        _failureCount = reader.getInt(reader.getColumnIndex("failurecount"));
        _suspendCount = reader.getInt(reader.getColumnIndex("suspendcount"));
        _imatureCount = reader.getInt(reader.getColumnIndex("imaturecount"));
        totalCount = reader.getInt(reader.getColumnIndex("totalcount"));
    }

    /**
     * Builds an order from one entry of the server list. That entry names only the source deposit
     * number, so the target stays null until the detail exchange resolves it.
     */
    public StandingOrder(AutoTransferDto dto, DepositRepository deposits) {
        // An unknown source number is registered as a new server-owned deposit, so the order
        // always has a source whose id getContentValues can read.
        if (deposits.get(dto.getSourceDepositNumber()) == null) {
            setSource(deposits.add(Deposit.New(dto.getSourceDepositNumber(), "", Ownership.Server)));
        } else {
            setSource(deposits.get(dto.getSourceDepositNumber()));
        }
        setTarget(null);
        setSerial(dto.getSerial());
        setStatus(dto.getStatus());
        setDescription(dto.getNote());
        setActive(dto.getDisable());
        setCreatedAt(dto.getRegisterDate());
        setStartedAt(dto.getStartDate());
        // The counts arrive as number objects, and intValue throws NullPointerException if the
        // server leaves one out.
        setSuccessCount(dto.getSuccessTransactionCount().intValue());
        setFailureCount(dto.getFailedCount().intValue());
        setSuspendCount(dto.getSuspendedCount().intValue());
        setImatureCount(dto.getUnProcessedCount().intValue());
        totalCount = dto.getTransactionCount().intValue();
    }

    public String getName() {
        return _name;
    }

    /**
     * Null and unchanged values are ignored, and only a real change raises the change flag that
     * saveChanges may later clear. Serial, status, description and both dates follow the same
     * rule.
     */
    public void setName(String value) {
        if (value != null && !_name.equals(value)) {
            _name = value;
            setChanged();
        }
    }

    public Deposit getSource() {
        return _source;
    }

    /**
     * Assigns without raising the change flag, as the target, active flag and count setters also
     * do.
     */
    public void setSource(Deposit value) {
        _source = value;
    }

    public Deposit getTarget() {
        return _target;
    }

    public void setTarget(Deposit value) {
        _target = value;
    }

    public String getSerial() {
        return _serial;
    }

    public void setSerial(String value) {
        if (value != null && !_serial.equals(value)) {
            _serial = value;
            setChanged();
        }
    }

    public String getStatus() {
        return _status;
    }

    public void setStatus(String value) {
        if (value != null && !_status.equals(value)) {
            _status = value;
            setChanged();
        }
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String value) {
        if (value != null && !_description.equals(value)) {
            _description = value;
            setChanged();
        }
    }

    public boolean isActive() {
        return _isActive;
    }

    public void setActive(boolean value) {
        _isActive = value;
    }

    public Date getCreatedAt() {
        return _createdAt;
    }

    public void setCreatedAt(Date value) {
        if (value != null && !_createdAt.equals(value)) {
            _createdAt = value;
            setChanged();
        }
    }

    public Date getStartedAt() {
        return _startedAt;
    }

    public void setStartedAt(Date value) {
        if (value != null && !_startedAt.equals(value)) {
            _startedAt = value;
            setChanged();
        }
    }

    public int getSuccessCount() {
        return _successCount;
    }

    public void setSuccessCount(int value) {
        _successCount = value;
    }

    public int getFailureCount() {
        return _failureCount;
    }

    public void setFailureCount(int value) {
        _failureCount = value;
    }

    public int getSuspendCount() {
        return _suspendCount;
    }

    public void setSuspendCount(int value) {
        _suspendCount = value;
    }

    public int getImatureCount() {
        return _imatureCount;
    }

    public void setImatureCount(int value) {
        _imatureCount = value;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void saveChanges() {
        // Entity observers are not requested, so a successful write clears the change flag, and
        // the repository is told so its observers hear of the save.
        saveChanges(false, true);
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        // save in database
        DataContext.getCurrent().open();
        // The context is opened just around this single update and shut right after. The result is
        // false when the row could not be written.
        boolean result = DataContext.getCurrent().update(StandingOrderRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // notify observers
        if (hasChanged() && result && !notifyEntityObservers) {
            clearChanged();
        }
        if (notifyRepositoryObservers) {
            // Passing null on failure lets the repository tell a failed save from a successful
            // one.
            StandingOrderRepository.getCurrent().itemChanged((result == false ? null : this), true);
        }
    }

    public String toString() {
        return _name;
    }

    private String _name = "";
    private Deposit _source;
    private Deposit _target;
    private String _serial = "";
    private String _status = "";
    private String _description = "";
    private boolean _isActive;
    private Date _createdAt = new Date(0);
    private Date _startedAt = new Date(0);
    /**
     * Counts start at -1 until a row or DTO supplies them.
     */
    private int _successCount = -1;
    private int _failureCount = -1;
    private int _suspendCount = -1;
    private int _imatureCount = -1;
    private int totalCount;

    /**
     * Produces the row that DataContext.update writes. Keys and encodings must stay in step with
     * the cursor constructor: a null target becomes -1, and dates become millisecond strings.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", _name);
        values.put("sourceid", _source.getId());
        values.put("targetid", (_target == null ? -1 : _target.getId()));
        values.put("serial", _serial);
        values.put("status", _status);
        values.put("description", _description);
        values.put("isactive", _isActive);
        values.put("createdat", _createdAt.getTime() + "");
        values.put("startedat", _startedAt.getTime() + "");
        values.put("successcount", _successCount);
        values.put("failurecount", _failureCount);
        values.put("suspendcount", _suspendCount);
        values.put("imaturecount", _imatureCount);
        values.put("totalcount", totalCount);
        return values;
    }

    /**
     * Projection used when the repository selects rows: _id followed by the fourteen columns
     * getContentValues writes, in the same order.
     */
    public String[] getColumnNames() {
        return new String[]{
                "_id",
                "name",
                "sourceid",
                "targetid",
                "serial",
                "status",
                "description",
                "isactive",
                "createdat",
                "startedat",
                "successcount",
                "failurecount",
                "suspendcount",
                "imaturecount",
                "totalcount"
        };
    }

    public synchronized boolean isExchangeInProgress() {
        return _isExchangeInProgress;
    }

    public synchronized void update() {
        // no-op !
    }

    /**
     * While an exchange is in flight, further calls return at once and nothing is queued. The flag
     * is set before the task goes to Session and is cleared by whichever callback fires. An
     * unrecognised updateName clears it straight away. args is not read.
     */
    public synchronized void update(String updateName, Object args) {
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            if (updateName.equals(StandingOrder.UpdateName_Detail)) {
                // The detail request is keyed by the source deposit and the serial, so both must
                // be set first.
                ExchangeTask et = new ExchangeTask(detailExchange, RequestFactory.getStandingEventListRequest(_source, _serial));
                Session.getCurrent().runExchangeTaskAsync(et);
            } else if (updateName.equals(StandingOrder.UpdateName_Cancel)) {
                ExchangeTask et = new ExchangeTask(cancelExchange, RequestFactory.getCancelStandingOrderRequest(getSerial()));
                Session.getCurrent().runExchangeTaskAsync(et);
            } else {
                _isExchangeInProgress = false;
            }
        }
    }

    public final static String UpdateName_Detail = "Detail";
    private boolean _isExchangeInProgress;

    /**
     * Handles the detail response: replaces this order's events, resolves the target deposit and
     * notifies observers with the new events. Unlike the repository's subscribers, it answers
     * false to isStillWillingToExchange.
     */
    private ExchangeSubscriber detailExchange = new ExchangeSubscriber() {

        public boolean isStillWillingToExchange() {
            return false;
        }

        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            // This order's old events are dropped before the response is parsed, so a later
            // failure leaves the order with fewer events or none.
            StandingEventRepository.getCurrent().removeBy(StandingOrder.this);
            try {
                ChangeNotifyAvecSuccess<StandingEvent> changeEventArgs = new ChangeNotifyAvecSuccess(ChangeType.ChangeOnUpdate, StandingOrder.UpdateName_Detail);
                AutoTransferDetailsDto sto = (AutoTransferDetailsDto) e.getRespond().getDataObject();
                // Only the first detail's destination number sets the target. An empty detail list
                // leaves _target as it was, and observers get a success with no items.
                if (sto.getDetails().length != 0) {
                    String number = sto.getDetails()[0].getDestinationDepositNumber();
                    if (DepositRepository.getCurrent().get(number) == null) {
                        // An unknown destination is registered as a general account that the user
                        // added but does not own, flagged removed, so the order has a deposit to
                        // reference.
                        Deposit deposit = new Deposit();
                        deposit.setNumber(number);
                        deposit.setOwnership(Ownership.AddedByUserNotOwned);
                        deposit.setDepositType(DepositType.GeneralAccount);
                        deposit.setRemoved(true);
                        DepositRepository.getCurrent().add(deposit);
                        _target = deposit;
                    }
                    _target = DepositRepository.getCurrent().get(number);
                    // Persists the new targetid without notifying anyone. Because entity observers
                    // are not requested, a successful save clears the change flag, so the flag is
                    // raised again before the final notify.
                    saveChanges(false, false);
                }
                // Events are cleared a second time for whichever order the repository holds under
                // this serial, which may be a different instance from this one.
                StandingEventRepository.getCurrent().removeBy(StandingOrderRepository.getCurrent().get(getSerial()));
                for (AutoTransferDetailDto dto : sto.getDetails()) {
                    // A null from add aborts the loop through the catch below. Events added before
                    // it stay in the repository, and observers receive a failure instead.
                    StandingEvent ni = StandingEventRepository.getCurrent().add(new StandingEvent(dto, StandingOrder.this), true, false);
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
            // Cleared on every outcome so a later update can start a new exchange.
            _isExchangeInProgress = false;
        }

        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            setChanged();
            notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
            _isExchangeInProgress = false;
        }
    };

    public final static String UpdateName_Cancel = "Cancel";

    private ExchangeSubscriber cancelExchange = new ExchangeSubscriber() {

        public boolean isStillWillingToExchange() {
            return false;
        }

        // No local state changes here. Observers get a success tagged Cancel, and any exception
        // while reading the response is reported as a failure instead.
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            try {
                ChangeNotifyAvecSuccess<StandingOrder> changeEventArgs = new ChangeNotifyAvecSuccess(ChangeType.ChangeOnUpdate, StandingOrder.UpdateName_Cancel);
                e.getRespond().getDataObject();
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
    };
}
