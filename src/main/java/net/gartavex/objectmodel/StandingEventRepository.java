/*
 * Keeps every standingevents row in memory as StandingEvent objects, loaded once by a lazy
 * singleton. It can also remove all events that belong to a given standing order.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public final class StandingEventRepository extends Repository<StandingEvent> {

    private StandingEventRepository() {
        _List = new ArrayList<StandingEvent>();

        // The order repository is obtained once, before the DataContext is opened, and passed to
        // each row constructor instead of being looked up for every row.
        StandingOrderRepository standingOrders = StandingOrderRepository.getCurrent();

        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new StandingEvent().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext())
                _List.add(new StandingEvent(reader, standingOrders));
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    private static StandingEventRepository _Current;
    public static StandingEventRepository getCurrent() {
        if (_Current == null)
            _Current = new StandingEventRepository();
        return _Current;
    }

    public String getTableName() {
        return "standingevents";
    }

    // ....................... Related items ..............................................

    public void removeBy(StandingOrder standingOrder) {
        // Ids are collected first and removed in a second pass, so the loop over _List is never
        // running while entries are being removed from it.
        ArrayList<Integer> temp = new ArrayList<Integer>();
        for(StandingEvent item : _List)
            if ( item.getStandingOrder().getId() == standingOrder.getId() )
                temp.add(new Integer(item.getId()));

        for(Integer id : temp)
            remove(get(id.intValue()), true, false);
    }

}
