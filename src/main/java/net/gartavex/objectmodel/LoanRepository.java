/*
 * Keeps one shared in-memory list of Loan rows, read once from the "loans" table, and refreshes it
 * from the server. Callers look loans up by name or number, or get every loan not marked removed.
 * update() requests the full loan list and verify(loan) requests one loan's detail. Both run
 * asynchronously through the session, and their callbacks merge the reply into the list and notify
 * observers with a success or failure notification. Both methods share the _isExchangeInProgress
 * flag, so only one request can be pending; a call made while it is set is dropped without notice.
 * clean() and cleanCurrent() drop the shared instance, so the next getCurrent() reads the table
 * again.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.BaseLoanDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoanDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoansDto;

import java.util.ArrayList;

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

public final class LoanRepository extends Repository<Loan> implements Updatable {

    // <editor-fold defaultstate="collapsed" desc="Fields">
    private boolean _isExchangeInProgress;
    /**
     * Only verify uses it, to log the number of the loan being checked.
     */
    private static final Logger logger = LoggerFactory.getLogger(LoanRepository.class);
    /**
     * Created lazily by getCurrent(); set back to null by clean() and cleanCurrent().
     */
    private static LoanRepository _Current;
    // </editor-fold>
    
    private LoanRepository() {
        super(); 
        // The list is new and empty before the read, so it holds only the rows loaded here.
        _List = new ArrayList<>();
	
        // The connection is open just for the one select; the cursor is closed before shut() is
        // called.
        DataContext.getCurrent().open();
        // A blank Loan is built only to supply the column names to select.
        Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new Loan().getColumnNames());
        // A null cursor leaves the list empty instead of failing.
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new Loan(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }
    
    /**
     * The first call pays for the table read in the constructor; later calls return the same
     * instance until it is cleared.
     */
    public static LoanRepository getCurrent() {
        if (_Current == null) {
            _Current = new LoanRepository();
        }
        return _Current;
    }
    
    @Override
    public String getTableName() {
        return "loans";
    }
    
    @Override
    public Loan get(String sign) {
        for (Loan item : _List) {
            if (item.getName().equals(sign) || item.getNumber().equals(sign)) {
                return item;
            }
        }
        return null;
    }
    
    @Override
    public ArrayList<Loan> toArray() {
        ArrayList<Loan> list = new ArrayList<>();
        for (Loan item : _List) {
            if (!item.isRemoved()) {
                list.add(item);
            }
        }
        return list;
    }
    
    @Override
    public synchronized boolean isExchangeInProgress() {
        return _isExchangeInProgress;
    }
    
    @Override
    public synchronized void update() {
        // A second update or verify made while a reply is pending is ignored.
        if (!_isExchangeInProgress) {
            _isExchangeInProgress = true;
            ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    return true;
                }

                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    try {
                        // Make sure our repository's items are updated.
                        LoanRepository.this.setUpdated();
                        
                        // Starts with no changed items. Only loans added below are put into it, so
                        // existing loans that get updated are not listed.
                        ChangeNotifyAvecSuccess<Loan> changeEventArgs = new ChangeNotifyAvecSuccess<>(ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);
                        
                        // Insert whatever item we recieved from server and not available in memory to database
                        for (BaseLoanDto dto : ((LoansDto) e.getRespond().getDataObject()).getLoans()) {
                            boolean isNew = true;
                            // Loans are matched by number only. Each server loan is compared
                            // against every stored loan.
                            for (Loan item : _List) {
                                if (item.getNumber().equals(dto.getLoanNumber())) {
                                    // An existing loan is rewritten only when its detail flag
                                    // differs from the server's. For example, stored false and
                                    // server true gives true, clears removed and saves. When the
                                    // flags already match, a removed loan stays removed.
                                    if (item.isDetailAvailable() != dto.isDetailAvailable()) {
                                        item.setDetailAvailable(dto.isDetailAvailable());
                                        item.setRemoved(false);
                                        item.saveChanges(false, false);
                                    }
                                    isNew = false;
                                    break;
                                }
                            }
                            
                            // A null from add throws, which stops the loop. Loans handled before
                            // that point keep their changes, and observers get a failure instead
                            // of the partial list.
                            if (isNew) {
                                Loan addedLoan = LoanRepository.this.add(new Loan(dto), true, false);
                                if (addedLoan != null) {
                                    changeEventArgs.getChangedItems().add(addedLoan);
                                } else {
                                    throw new Exception("repository update failed");
                                }
                            }
                        }
                        
                        // The same setChanged-then-notify pair is used on every path, success or
                        // failure.
                        LoanRepository.this.setChanged();
                        LoanRepository.this.notifyObservers(changeEventArgs);
                    } catch (Exception exception) {
                        LoanRepository.this.setChanged();
                        LoanRepository.this.notifyObservers(new ChangeNotifyAvecFailure(exception));
                    }
                    
                    // The flag is cleared only after observers have been notified. An observer
                    // that calls update() from its callback is therefore ignored.
                    LoanRepository.this._isExchangeInProgress = false;
                }
                
                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    // A failed exchange leaves the list untouched and passes the exchange's error
                    // on to observers.
                    LoanRepository.this.setChanged();
                    LoanRepository.this.notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
                    LoanRepository.this._isExchangeInProgress = false;
                }
            }, RequestFactory.getLoanListRequest());
            // update() returns at once; the flag stays set until one of the callbacks runs.
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    /**
     * Asks the server for the detail of one loan. It shares the in-progress flag with update(), so
     * it does nothing while a list refresh is pending.
     */
    public synchronized void verify(Loan loan) {
        if (!_isExchangeInProgress) {
            logger.debug(loan.getNumber());
            _isExchangeInProgress = true;
            ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    return true;
                }

                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    try {
                        // Marked as an update, with no refresh mode, unlike the list refresh.
                        ChangeNotifyAvecSuccess<Loan> changeEventArgs = new ChangeNotifyAvecSuccess<>(ChangeType.ChangeOnUpdate);
                        // Insert whatever item we recieved from server and not available in memory to database
                        LoanDto dto = (LoanDto) e.getRespond().getDataObject();
                        boolean isNew = true;
                        // A matching loan is always un-removed and saved, but it is not added to
                        // the changed items. For a loan already stored, observers get an empty
                        // list.
                        for (Loan item : _List) {
                            if (item.getNumber().equals(dto.getLoanNumber())) {
                                item.setRemoved(false);
                                item.saveChanges(false, false);
                                isNew = false;
                                break;
                            }
                        }
                        if (isNew) {
                            // A new loan takes its data from the reply but its name from the loan
                            // passed to verify.
                            Loan newLoan = new Loan(dto, loan.getName());
                            Loan addedLoan = LoanRepository.this.add(newLoan, true, false);
                            if (addedLoan != null) {
                                changeEventArgs.getChangedItems().add(addedLoan);
                            } else {
                                throw new Exception("repository update failed");
                            }
                        }
                        LoanRepository.this.setChanged();
                        LoanRepository.this.notifyObservers(changeEventArgs);
                    } catch (Exception exception) {
                        LoanRepository.this.setChanged();
                        LoanRepository.this.notifyObservers(new ChangeNotifyAvecFailure(exception));
                    }
                    LoanRepository.this._isExchangeInProgress = false;
                }

                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    LoanRepository.this.setChanged();
                    LoanRepository.this.notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
                    // The flag is cleared after observers are told of the failure, the same order
                    // used on success.
                    LoanRepository.this._isExchangeInProgress = false;
                }
            }, RequestFactory.getLoanItemDetailRequest(loan));
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    @Override
    public void clean() {
        super.clean();
        _Current = null;
    }
    
    public static synchronized void cleanCurrent() {
        // Only drops the reference and skips the base clean(), unlike clean().
        _Current = null;
    }

    
}
