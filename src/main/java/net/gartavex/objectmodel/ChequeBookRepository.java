/*
 * Loads every row of the "chequebooks" table into memory, in a single instance built on the first
 * getCurrent call. The constructor obtains DepositRepository first so each ChequeBook can resolve
 * its deposit while the cursor is read. clean and cleanCurrent drop the instance, so the next
 * getCurrent reloads it from the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChequeBookRepository extends Repository<ChequeBook>
{
	private static final Logger logger = LoggerFactory.getLogger(ChequeBookRepository.class);

	private static ChequeBookRepository _Current;

	private ChequeBookRepository()
	{
		_List = new ArrayList<ChequeBook>();

		DepositRepository deposits = DepositRepository.getCurrent(); // uses by Entity constructor

		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, getTableName(), new ChequeBook().getColumnNames());

		if(reader != null)
		{
			while(reader.moveToNext())
				_List.add(new ChequeBook(reader, deposits));

			reader.close();
		}

		DataContext.getCurrent().shut();
	}

	public static ChequeBookRepository getCurrent()
	{
		if(_Current == null)
			_Current = new ChequeBookRepository();

		return _Current;
	}

	@Override
	public String getTableName()
	{
		return "chequebooks";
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
