/*
 * Loads every currency row from the local database into a singleton list that is created on first
 * use, and offers lookups by name or code and by the preferred flag. clear() does not empty the
 * list: it unmarks each preferred currency and saves it. cleanCurrent() only drops the singleton,
 * so the next getCurrent() reloads from the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CurrencyRepository extends Repository<Currency> {
    private static CurrencyRepository _Current;
    private final static Logger logger = LoggerFactory.getLogger(CurrencyRepository.class);

    private CurrencyRepository() {
        super();
        _List = new ArrayList<>();

        DataContext.getCurrent().open();
        final Cursor reader = DataContext.getCurrent().select(true, getTableName(), new Currency().getColumnNames());

        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new Currency(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public static CurrencyRepository getCurrent() {
        if (_Current == null) {
            _Current = new CurrencyRepository();
        }
        return _Current;
    }

    @Override
    public String getTableName() {
        return "currencys";
    }

    @Override
    public Currency get(String sign) {
        Currency currency = null;
        for (Currency item : _List) {
            if (item.getName().equals(sign) || item.getCode().equals(sign)) {
                currency = item;
                break;
            }
        }
        return currency;
    }

    /**
     * Returns a new list in repository order each call, so callers may remove entries from it
     * without touching the repository.
     */
    public static ArrayList<Currency> getPreferedCurrencys() {
        final ArrayList<Currency> list = new ArrayList<>();
        for (Currency item : getCurrent()) {
            if (item.isPreferred())
                list.add(item);
        }
        return list;
    }

    @Override
    public void clear() {
        for (Currency item : getCurrent()) {
            if (item.isPreferred()) {
                item.setPreferred(false);
                item.saveChanges();
            }
        }
    }

    public synchronized static void cleanCurrent() {
        _Current = null;
    }
}
