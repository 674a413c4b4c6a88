/*
 * Keeps every row of the standingevents table in an in-memory list behind a lazily created
 * singleton that loads once on first use. Loading resolves each event's order through the
 * StandingOrderRepository singleton, so that repository is created before this one fills.
 * deleteByStandingOrder lets the detail callback drop an order's stored events before it inserts
 * the freshly fetched ones.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;

/**
 * Defines a repository of {@link StandingEvent} records.
 */
public final class StandingEventRepository extends RecordList {

    private static StandingEventRepository instance;

    /**
     * Creates a {@link StandingEventRepository} instance and populates it from the contents of the
     * database.
     */
    private StandingEventRepository() {
        records = new ArrayList<Record>();
        // Fetched before the database is opened and passed to every row, so all order lookups go
        // through one instance.
        StandingOrderRepository standingOrderRepository = StandingOrderRepository.getInstance();

        DatabaseManager.getInstance().open2();

        new StandingEvent();
        // These names must match what the StandingEvent cursor constructor reads. A null cursor
        // leaves the list empty.
        Cursor cursor = DatabaseManager.getInstance().query(getTableName(), new String[]{"_id", "standingorderid",
                "documentnumber", "status", "issuccess", "trycount", "transactionamount", "transferredamount",
                "transactionat", "transferredat"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                records.add(new StandingEvent(cursor, standingOrderRepository));
            }
            cursor.close();
        }

        DatabaseManager.getInstance().close();
    }

    /**
     * @return the unique {@link StandingEventRepository} instance.
     */
    public static StandingEventRepository getInstance() {
        if (instance == null) {
            instance = new StandingEventRepository();
        }

        return instance;
    }

    @Override
    public final String getTableName() {
        return "standingevents";
    }

    /**
     * Orders are matched by id, not by reference, so an event that holds a different object with
     * the same id is still removed. Ids are gathered first and deleted afterwards, so the records
     * list is not changed during iteration.
     */
    public final void deleteByStandingOrder(StandingOrder standingOrder) {

        ArrayList<Integer> idsToDelete = new ArrayList<>();
        for (Object record : records) {
            StandingEvent periodic = (StandingEvent) record;
            if (periodic.getStandingOrder().getId() == standingOrder.getId()) {
                idsToDelete.add(new Integer(periodic.getId()));
            }

        }

        for (Integer id : idsToDelete) {
            delete(findById(id), false);
        }
    }
}
