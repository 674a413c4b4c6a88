/*
 * Keeps every stored currency rate in memory as a lazily created singleton and builds per-currency
 * views from it. The constructor loads all rows of the currencyrates table once and looks up each
 * rate's currency through CurrencyRepository, which it therefore builds first. startUpdate
 * requests fresh rates from the bank, and RateUpdateListener inserts the results, notifies
 * observers and clears the updating flag that startUpdate set.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;
import app.registry.database.SortComparator;
import app.registry.database.SortOrder;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class CurrencyRateRepository extends RecordList {
    static CurrencyRateRepository instance;
    private static final org.slf4j.Logger log;

    static {
        log = org.slf4j.LoggerFactory.getLogger(CurrencyRateRepository.class);
    }

    /**
     * Set by startUpdate and cleared by RateUpdateListener on both success and error, so only one
     * rate request is queued at a time.
     */
    boolean updating;

    private CurrencyRateRepository() {
        records = new ArrayList<>();
        updating = false;
        CurrencyRepository currencyRepository = CurrencyRepository.getInstance();
        DatabaseManager.getInstance().open();
        new CurrencyRate();
        // Reads only these five columns, which are the ones the CurrencyRate cursor constructor
        // expects.
        Cursor cursor = DatabaseManager.getInstance().query(getTableName(), new String[]{
            "_id", "currencyid", "shopingprice", "sellingprice", "updatedat"
        });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                records.add(new CurrencyRate(cursor, currencyRepository));
            }
            cursor.close();
        }
        DatabaseManager.getInstance().close();
    }

    /**
     * Creates the repository and loads the table on first use; later calls reuse the same
     * instance.
     */
    public static CurrencyRateRepository getInstance() {
        if (instance == null) {
            instance = new CurrencyRateRepository();
        }
        return instance;
    }

    /**
     * One entry per preferred currency: its newest rate (descending SortComparator order), or a new
     * default rate when it has none.
     */
    public static ArrayList buildRateList() {
        ArrayList list = new ArrayList<CurrencyRate>();
        // getActiveCurrencies returns the currencies marked preferred, so a currency that is not
        // preferred gets no entry.
        ArrayList currencyList = CurrencyRepository.getActiveCurrencies();
        Iterator currencyIt = currencyList.iterator();
        while (currencyIt.hasNext()) {
            Currency curr = (Currency) currencyIt.next();
            ArrayList existingRates = findRatesFor(curr);
            if (existingRates.size() != 0) {
                list.add(existingRates.get(0));
            } else {
                CurrencyRate defaultRate = new CurrencyRate();
                defaultRate.setCurrency(curr);
                // A currency deactivated by the last rate update gets a buy price of 0 instead of
                // the default.
                if (!curr.isActive()) {
                    defaultRate.setBuyPrice(new BigDecimal(0));
                }
                list.add(defaultRate);
            }
        }

        return list;
    }

    /**
     * Makes a linear scan of all rates, matching the currency by equals, and sorts the matches
     * descending so that buildRateList takes the first entry.
     */
    private static ArrayList findRatesFor(Currency currency) {
        ArrayList result = new ArrayList<CurrencyRate>();
        CurrencyRate item;
        for (Iterator records = getInstance().iterator(); records.hasNext(); ) {
            item = (CurrencyRate) records.next();
            if (item.getCurrency().equals(currency)) {
                result.add(item);
            }
        }

        SortComparator comparator = new SortComparator(SortOrder.Descending);
        Collections.sort(result, comparator);
        return result;
    }

    @Override
    public String getTableName() {
        return "currencyrates";
    }

    /**
     * A call made while a request is outstanding does nothing.
     */
    public synchronized void startUpdate() {
        if (!updating) {
            updating = true;
            final PendingExchange request = new PendingExchange(new RateUpdateListener(this),
                RequestFactory.currencyRequest());
            SessionManager.getInstance().enqueueRequest(request);
        }
    }
}
