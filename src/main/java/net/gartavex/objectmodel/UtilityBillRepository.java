/*
 * Loads every row of the utilitybills table into an in-memory list when the singleton is first
 * requested, and answers lookups from that list. The constructor opens the shared DataContext,
 * reads each row through a cursor and shuts the context again, so later reads never touch the
 * database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UtilityBillRepository extends Repository<UtilityBill> {
	
	private final static Logger logger = LoggerFactory.getLogger(UtilityBillRepository.class);

	private static UtilityBillRepository _Current;
	
	private UtilityBillRepository()
	{
		super();
		_List = new ArrayList<UtilityBill>();
    	DataContext.getCurrent().open();
    	// A throwaway UtilityBill instance supplies the column list to select.
    	Cursor cursor = DataContext.getCurrent().select(true, getTableName(), new UtilityBill().getColumnNames());
        if (cursor != null)
        {
        	while (cursor.moveToNext())
            {
    			_List.add(new UtilityBill(cursor));
            }
			cursor.close();
        }
    	DataContext.getCurrent().shut();
	}
	
	public static UtilityBillRepository getCurrent()
    {
        if (_Current == null) _Current = new UtilityBillRepository();
        return _Current;
    }

	@Override
	public String getTableName() {
		return "utilitybills";
	}

	@Override
	public UtilityBill get(String signature) {
		UtilityBill item = null;
		for(UtilityBill i : _List)
		{
			// Matches by name or code; the first bill in load order wins, and null is returned
			// when none match.
			if(i.getName().equals(signature) || i.getCode().equals(signature))
			{
				item = i;
				break;
			}
		}
		return item;
	}
}
