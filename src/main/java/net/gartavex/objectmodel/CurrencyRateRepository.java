/*
 * Keeps the currency rates stored in the local database in a singleton list that is created on
 * first use, and refreshes that list from the server on request. update() sends a rate request for
 * the currencies marked preferred at the time of the call. On success, each returned rate is added
 * and its currency is marked preferred and saved, while preferred currencies missing from the
 * reply are flagged unsupported. Observers then get a success or failure notification, and
 * _IsUpdating stops a second exchange from starting while one is running. The static helpers group
 * stored rates by currency and build one rate per preferred currency.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.CurrencyRateDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CurrencyRatesDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;
import net.gartavex.data.SortByDateComparator;
import app.registry.database.SortOrder;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CurrencyRateRepository extends Repository<CurrencyRate> implements Updatable {
    private static CurrencyRateRepository _Current;
    private final static Logger logger = LoggerFactory.getLogger(CurrencyRateRepository.class);
    /**
     * Set when update() starts an exchange and cleared at the end of either callback; while it is
     * true, further update() calls do nothing.
     */
    private boolean _IsUpdating;

    private CurrencyRateRepository() {
        super();
        _List = new ArrayList<>();

        // Fetched before this constructor opens the DataContext, so the currency repository's own
        // open and shut finish first; each row is then built against it to resolve its currency.
        final CurrencyRepository currencys = CurrencyRepository.getCurrent();
        DataContext.getCurrent().open();
        final Cursor reader = DataContext.getCurrent().select(true, getTableName(), new CurrencyRate().getColumnNames());

        // A null cursor leaves the list empty rather than failing.
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new CurrencyRate(reader, currencys));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    /**
     * Builds the repository from the database on the first call, and again after clean() or
     * cleanCurrent() have dropped it.
     */
    public static CurrencyRateRepository getCurrent() {
        if (_Current == null) {
            _Current = new CurrencyRateRepository();
        }
        return _Current;
    }

    @Override
    public String getTableName() {
        return "currencyrates";
    }

    @Override
    public synchronized boolean isExchangeInProgress() {
        return _IsUpdating;
    }

    @Override
    public synchronized void update() {
        if (!_IsUpdating) {
            _IsUpdating = true;
            final ExchangeTask et = new ExchangeTask(new ExchangeSubscriber() {
                @Override
                public boolean isStillWillingToExchange() {
                    return true;
                }

                @Override
                public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
                    try {
                        CurrencyRateRepository.this.setUpdated();

                        final ChangeNotifyAvecSuccess<CurrencyRate> changeEventArgs = new ChangeNotifyAvecSuccess<>(ChangeType.ChangeOnInsert);
                        final CurrencyRepository currencys = CurrencyRepository.getCurrent();

                        // Snapshot of the preferred currencies before the reply is applied; each
                        // currency found in the reply is removed from it, so only the missing ones
                        // remain. For example, preferred USD, EUR and GBP with a reply holding USD
                        // and EUR leaves GBP, which is then flagged unsupported.
                        final ArrayList<Currency> tmp = CurrencyRepository.getPreferedCurrencys();

                        for (CurrencyRateDto dto : ((CurrencyRatesDto) e.getRespond().getDataObject()).getCurrencyRates()) {
                            // A code with no matching currency yields null here, and the exception
                            // that follows is caught below and reported as a failure.
                            final Currency item = CurrencyRepository.getCurrent().get(dto.getCode());
                            item.setPreferred(true);
                            item.saveChanges();
                            final CurrencyRate ni = add(new CurrencyRate(dto, currencys), true, false);

                            if (ni != null)
                                changeEventArgs.getChangedItems().add(ni);
                            else
                                throw new Exception("repository update failed");

                            tmp.remove(ni.getCurrency());
                        }

                        for (Currency currency : tmp) {
                            currency.setSupported(false);
                        }

                        setChanged();
                        notifyObservers(changeEventArgs);
                    } catch (Exception exception) {
                        setChanged();
                        notifyObservers(new ChangeNotifyAvecFailure(exception));
                    }
                    // Reached after both the success and the caught-failure paths, so a later
                    // update() can run again.
                    _IsUpdating = false;
                }

                @Override
                public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
                    setChanged();
                    notifyObservers(new ChangeNotifyAvecFailure(e.getError()));
                    _IsUpdating = false;
                }
            }, RequestFactory.getCurrencyRateRequest(CurrencyRepository.getPreferedCurrencys()));
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    /**
     * Collects every stored rate whose currency equals the argument, then orders them by date
     * ascending; the result is empty when none match.
     */
    public static ArrayList<CurrencyRate> getCurrencyRates(Currency currency) {
        final ArrayList<CurrencyRate> list = new ArrayList<CurrencyRate>();
        for (CurrencyRate item : getCurrent()) {
            if (item.getCurrency().equals(currency))
                list.add(item);
        }
        Collections.sort(list, new SortByDateComparator(SortOrder.Ascending));
        return list;
    }

    public static ArrayList<CurrencyRate> getPreferedCurrencyRates() {
        final ArrayList<CurrencyRate> list = new ArrayList<>();
        for (Currency currency : CurrencyRepository.getPreferedCurrencys()) {
            // When rates exist, the first entry of the date-ascending list is taken as the rate
            // for this currency.
            final ArrayList<CurrencyRate> ls = getCurrencyRates(currency);
            if (ls.size() != 0) {
                list.add(ls.get(0));
            } else {
                // Placeholder so that every preferred currency appears in the result even without
                // a stored rate; an unsupported one also gets a shopping price of zero.
                final CurrencyRate temp = new CurrencyRate();
                temp.setCurrency(currency);
                if (!currency.isSupported())
                    temp.setShopingPrice(new BigDecimal(0));
                list.add(temp);
            }
        }
        return list;
    }

    @Override
    public void clean() {
        // Dropping the singleton makes the next getCurrent() reload from the database.
        super.clean();
        _Current = null;
    }

    public synchronized static void cleanCurrent() {
        _Current = null;
    }
}
