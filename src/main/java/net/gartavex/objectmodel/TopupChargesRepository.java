/*
 * Keeps a lazily created, process-wide list of every charge row, read from the table once in the
 * constructor, and answers lookups by operator id. clean() and cleanCurrent() drop the instance,
 * so the next getCurrent() reads the table again.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public class TopupChargesRepository extends Repository<TopupCharges> {

    private static TopupChargesRepository current;

    private TopupChargesRepository() {
        super();
        _List = new ArrayList<TopupCharges>();
        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new TopupCharges().getColumnNames());
        // A null cursor leaves the list empty rather than failing.
        if(reader != null) {
            while(reader.moveToNext()) {
                _List.add(new TopupCharges(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public static TopupChargesRepository getCurrent() {
        if(current == null) {
            current = new TopupChargesRepository();
        }
        return current;
    }

    /**
     * Scans every charge and returns a new list, which is empty, not null, when the operator has
     * none. The items in it are the repository's own objects.
     */
    public ArrayList<TopupCharges> getCharges(int operatorId) {
        ArrayList<TopupCharges> items = new ArrayList<TopupCharges>();
        for(TopupCharges item : _List) {
            if(item.getOperatorId() == operatorId) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public ArrayList<TopupCharges> toArray() {
        // Copies the list so a caller can add or remove entries without changing the repository.
        // The elements themselves are shared.
        ArrayList<TopupCharges> items = new ArrayList<TopupCharges>();
        for (TopupCharges item : _List) {
            items.add(item);
        }
        return items;
    }

    @Override
    public String getTableName() {
        return "topupchargers";
    }

    @Override
    public void clean() {
        super.clean();
        current = null;
    }

    public synchronized static void cleanCurrent() {
        current = null;
    }
}
