/*
 * Loads every shopingelements row into an in-memory list of ShopingElement the first time
 * getCurrent is called. That one instance is kept until clean or cleanCurrent drops it, after
 * which the next getCurrent rereads the table.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public final class ShopingElementRepository extends Repository<ShopingElement> {

    private ShopingElementRepository() {
        _List = new ArrayList<ShopingElement>();

        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new ShopingElement().getColumnNames());
        // A null cursor leaves the list empty, and the DataContext is shut either way.
        if (reader != null) {
            while (reader.moveToNext())
                _List.add(new ShopingElement(reader));
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    private static ShopingElementRepository _Current;
    public static ShopingElementRepository getCurrent() {
        if (_Current == null)
            _Current = new ShopingElementRepository();
        return _Current;
    }

    public String getTableName() {
        return "shopingelements";
    }

    // ----------------------- Clean -------------------------------------------

    public void clean() {
        super.clean();

        _Current = null;
    }

    /**
     * Only drops the singleton reference, without running clean on the old instance.
     */
    public static synchronized void cleanCurrent() {
        _Current = null;
    }
}
