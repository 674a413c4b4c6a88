/*
 * Keeps an in-memory list of Atm objects mirrored in the atmlocations table of the CARD database,
 * and brings that list in line with a remote service. The first getCurrent call builds the
 * singleton, and its constructor loads every stored row. update(version) then sends an
 * asynchronous request whose callback adds entries reported with status 0 and removes cached
 * entries reported with status 1, writing each change to the database before touching the list.
 * Observers learn of results through setChanged and notifyObservers, and a flag keeps a second
 * update from starting while one is pending. clean and cleanCurrent drop the singleton, so the
 * next getCurrent reloads from the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.AtmOnMapInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AtmOnMapInfoListDto;

import java.util.ArrayList;
import java.util.Date;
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

public final class AtmRepository extends Repository<Atm> implements Updatable
{
    private static final Logger logger = LoggerFactory.getLogger(AtmRepository.class);

    /**
     * Set when update(version) starts a request and cleared on every exit path of both callbacks,
     * including the early return for an empty array; while it is set, further update(version)
     * calls do nothing.
     */
    private boolean _IsExchangeInProgress;

    @Override
    public synchronized boolean isExchangeInProgress()
    {
        return _IsExchangeInProgress;
    }

    private static AtmRepository _Current;

    /**
     * Gets the current instance of AtmRepository, responsible to intercommunicate with corresponding remote service and
     * also managing a local copy in database used to mirror those on the remote service.
     */
    public static AtmRepository getCurrent()
    {
        // Created lazily on first use; after clean or cleanCurrent the field is null again, so the
        // next call reads the table afresh.
        if (_Current == null)
        {
            _Current = new AtmRepository();
        }

        return _Current;
    }

    private AtmRepository()
    {
        super();

        _List = new ArrayList<Atm>();

        // The database stays open only while the rows load and is shut once the cursor is drained;
        // a null cursor leaves the list empty.
        DataContext.getCurrent().open(DataContext.DBType.CARD);

        Cursor crsr = DataContext.getCurrent().select(true, getTableName(), new Atm().getColumnNames());

        if (crsr != null)
        {
            while (crsr.moveToNext())
            {
                _List.add(new Atm(crsr));
            }

            crsr.close();
        }

        DataContext.getCurrent().shut();
    }

    /**
     * Searches existance of an Atm in local cache.
     */
    public Atm get(Atm account)
    {
        // Linear scan that matches with Atm.equals and returns the cached instance rather than the
        // argument, so the deletion path acts on the object actually held in the list. A null
        // argument or no match gives null.
        int i = 0;
        while (i < _List.size())
        {
            if (account != null && account.equals(_List.get(i)))
            {
                return _List.get(i);
            }
            i++;
        }
        return null;
    }

    @Override
    public String getTableName()
    {
        return "atmlocations";
    }

    public void add(List<Atm> atms)
    {
        logger.debug("insert atms started: {}", new Date().getTime());
        // One insert statement is built per Atm and all of them run in a single insertMultipleRows
        // call, so the database is opened and shut once for the whole batch; an empty list still
        // opens and shuts it.
        List<String> insertStatements = new ArrayList<String>();
        for (int i = 0; i < atms.size(); i++)
        {
            insertStatements.add(atms.get(i).getInsertSQL());
        }

        DataContext.getCurrent().open(DataContext.DBType.CARD);

        // A failed insert is only logged; the loop below appends the atms to the list whatever the
        // outcome.
        if (!DataContext.getCurrent().insertMultipleRows(insertStatements))
        {
            logger.error("Database insert failed.");
        }

        DataContext.getCurrent().shut();
        logger.debug("insert atms finished: {}", new Date().getTime());

        for (int i = 0; i < atms.size(); i++)
        {
            _List.add(atms.get(i));
        }
    }

    @Override
    public boolean remove(Atm item, boolean updateDatabase, boolean notifyObservers)
    {
        boolean rsl_value = false;

        // The list changes only after a successful delete in the database; with updateDatabase
        // false nothing is removed and the result stays false.
        if (updateDatabase)
        {
            DataContext.getCurrent().open(DataContext.DBType.CARD);

            if (DataContext.getCurrent().delete(getTableName(), item))
            {
                _List.remove(item);

                rsl_value = true;
            }
            else
            {
                logger.error("failed removing item: '{}'", item);
            }

            DataContext.getCurrent().shut();
        }

        // Observers get either a ChangeOnDelete notice carrying the item or a failure notice; with
        // updateDatabase false the result is still false, so this branch sends the failure notice.
        if (notifyObservers)
        {
            this.setChanged();
            
            if (rsl_value)
            {
            	ChangeNotifyAvecSuccess<Atm> args = new ChangeNotifyAvecSuccess<Atm>(ChangeType.ChangeOnDelete);
            	args.getChangedItems().add(item);
            	this.notifyObservers(args);
            }
            else
            {
                this.notifyObservers(new ChangeNotifyAvecFailure(new Exception("delete item failed")));
            }
        }

        return rsl_value;
    }

    @Override
    public void update()
    {
    }

    /**
     * Asynchronously synchronizes Atm instances from remote service.
     */
    public void update(String version)
    {
        // A request already pending makes this call a no-op; the callbacks clear the flag, not
        // this method, because the exchange runs asynchronously.
        if (!_IsExchangeInProgress)
        {
            _IsExchangeInProgress = true;

            ExchangeTask et = new ExchangeTask(new ExchangeSubscriber()
            {
                @Override
                public boolean isStillWillingToExchange()
                {
                    return true;
                }

                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e)
                {
                    AtmOnMapInfoDto[] arrayDto;

                    try
                    {
                        // Built before parsing, so the same completion notice goes out whether or
                        // not the response carries an array.
                        ChangeNotifyAvecSuccess<Atm> changeEventArgs = new ChangeNotifyAvecSuccess<Atm>(
                                ChangeType.ChangeOnUpdate, RefreshMode.CompleteReload);
                        AtmOnMapInfoListDto atmOnMapInfoListDto = (AtmOnMapInfoListDto) e.getRespond()
                                .getDataObject();
                        arrayDto = atmOnMapInfoListDto.getAtmOnMapInfos();
                        // A null array skips all processing but still reaches the success notice
                        // below; an empty array returns early with no notice and without storing
                        // the version.
                        if (arrayDto != null)
                        {

                            if (arrayDto.length == 0)
                            {
                                _IsExchangeInProgress = false;
                                return;
                            }

                            // The version is stored before the entries are applied, so it stays
                            // recorded even if a later entry throws and the catch sends a failure
                            // notice.
                            Registry.getCurrent().setValue("atmMapDataBaseVersion",
                                    atmOnMapInfoListDto.getVersion());
                            List<Atm> addAtms = new ArrayList<Atm>();

                            for (int i = 0; i < arrayDto.length; i++)
                            {
                                AtmOnMapInfoDto atmOnMapInfoDto = arrayDto[i];

                                // Example: statuses [0, 1, 0] collect two new Atms for one batched
                                // add after the loop, while the status 1 entry is removed at once,
                                // and that removal opens the database and notifies observers on
                                // its own. Statuses other than 0 and 1 are ignored.
                                switch (atmOnMapInfoDto.getStatus())
                                {
                                    case 0:// Inserted
                                        addAtms.add(new Atm(atmOnMapInfoDto));
                                        break;
                                    case 1:// Deleted
                                        // A fresh Atm built from the DTO serves only as a probe
                                        // for equals; entries not found in the cache are skipped.
                                        Atm deleteAtm = get(new Atm(atmOnMapInfoDto));
                                        if (deleteAtm != null)
                                        {
                                            remove(deleteAtm, true, true);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            add(addAtms);
                        }

                        // One ChangeOnUpdate notice with CompleteReload follows any per-item
                        // deletion notices, telling observers to reload the whole list.
                        setChanged();
                        notifyObservers(changeEventArgs);
                    }
                    catch (Exception e1)
                    {
                        // Any exception, such as a failed cast of the response object, becomes a
                        // failure notice; deletions already made stay in place, and the collected
                        // additions are not applied.
                        setChanged();
                        notifyObservers(new ChangeNotifyAvecFailure(e1));
                    }

                    _IsExchangeInProgress = false;
                }

                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e)
                {
                    setChanged();
                    // The exchange error is forwarded to observers before the flag is cleared.
                    notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
                    _IsExchangeInProgress = false;
                }
            }, RequestFactory.getAtmOnMapRequest(version));

            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    @Override
    public void clean()
    {
        // Besides the base cleanup, the singleton is dropped so getCurrent builds a new
        // repository.
        super.clean();

        _Current = null;
    }

    public static synchronized void cleanCurrent()
    {
        // Drops the singleton without running the base cleanup that clean performs.
        _Current = null;
    }
}
