/*
 * Lazily builds a process-wide list of every prefix row, read from the table once on first use.
 * getPrefix() filters it by operator id and returns only the prefix texts. clean() and
 * cleanCurrent() drop the instance so the table is read again on the next getCurrent().
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public class TopupOperatorPrefixRepository extends Repository<TopupOperatorPrefix> {
    private static TopupOperatorPrefixRepository current;

    private TopupOperatorPrefixRepository() {
        super();
        _List = new ArrayList<TopupOperatorPrefix>();
        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new TopupOperatorPrefix().getColumnNames());
        // A null cursor leaves the list empty.
        if(reader != null) {
            while(reader.moveToNext()) {
                _List.add(new TopupOperatorPrefix(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public static TopupOperatorPrefixRepository getCurrent() {
        if(current == null) {
            current = new TopupOperatorPrefixRepository();
        }
        return current;
    }

    /**
     * Scans the rows in list order and returns a new list of texts, which is empty, not null, for
     * an operator with no rows.
     */
    public ArrayList<String> getPrefix(int operatorId) {
        ArrayList<String> prefix = new ArrayList<String>();
        for(TopupOperatorPrefix item : _List) {
            if(item.getOperatorId() == operatorId) {
                prefix.add(item.getPrefix());
            }
        }
        return prefix;
    }

    @Override
    public String getTableName() {
        return "operatorsprefix";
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
