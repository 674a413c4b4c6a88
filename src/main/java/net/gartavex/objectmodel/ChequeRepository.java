/*
 * Loads every row of the "cheques" table into memory, in a single instance built on the first
 * getCurrent call. DepositRepository is obtained before loading so each Cheque can look up its
 * deposit. clean and cleanCurrent drop the instance, so the next getCurrent reloads it from the
 * database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public final class ChequeRepository extends Repository<Cheque>
{
	private static ChequeRepository _Current;

	private ChequeRepository()
	{
		_List = new ArrayList<Cheque>();

		DepositRepository deposits = DepositRepository.getCurrent(); // uses by Entity constructor

		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, getTableName(), new Cheque().getColumnNames());

		if(reader != null)
		{
			while(reader.moveToNext())
				_List.add(new Cheque(reader, deposits));

			reader.close();
		}

		DataContext.getCurrent().shut();
	}

	public static ChequeRepository getCurrent()
	{
		if(_Current == null)
			_Current = new ChequeRepository();

		return _Current;
	}

	@Override
	public String getTableName()
	{
		return "cheques";
	}

  @Override
  public void clean()
  {
    super.clean();
    _Current = null;
  }

  public static synchronized void cleanCurrent()
  {
    _Current = null;
  }
}
