/*
 * Singleton that holds every periodic row in memory. Its constructor gets the deposit repository
 * first so each row can resolve its deposit, then loads the whole table through DataContext.
 * clear(Deposit) removes every periodic of one deposit, and clean or cleanCurrent drop the
 * singleton so the next getCurrent reloads it.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public final class PeriodicRepository extends Repository<Periodic>
{
	private static PeriodicRepository _Current = null;

	private PeriodicRepository()
	{
		_List = new ArrayList<Periodic>();
		// Fetched once before the loop and handed to every row rather than looked up per row.
		DepositRepository deposits = DepositRepository.getCurrent();
		DataContext.getCurrent().open();
		Cursor cursor = DataContext.getCurrent().select(true, getTableName(), new Periodic().getColumnNames());
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				_List.add(new Periodic(cursor, deposits));
			}
			cursor.close();
		}
		DataContext.getCurrent().shut();
	}

	public static PeriodicRepository getCurrent()
	{
		if (_Current == null) _Current = new PeriodicRepository();
		return _Current;
	}

	@Override
	public String getTableName()
	{
		return "periodics";
	}

	public void clear(Deposit deposit)
	{
		// Matching ids are gathered in a first pass and removed in a second, so the for-each over
		// _List has finished before any removal begins.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Periodic periodic : _List)
		{
			if (periodic.getDeposit().equals(deposit)) ids.add(periodic.getId());
		}
		for (Integer id : ids)
		{
			remove(get(id.intValue()), true, false);
		}
	}

	@Override
	public void clean()
	{
		super.clean();
		// Resetting the singleton after the base clean makes the next getCurrent reload from the
		// table.
		_Current = null;
	}

	public synchronized static void cleanCurrent()
	{
		_Current = null;
	}
}
