/*
 * Represents a named cheque book with a page count and an issue date, tied to a deposit and stored
 * in the "chequebooks" table. Rows are read through the cursor constructor and written through
 * getContentValues. saveChanges writes the row and reports the outcome to ChequeBookRepository.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public final class ChequeBook extends Entity
{
	private String _Name = "";
	private Deposit _Deposit;
	private int _PageCount;
	private Date _IssuedAt;

	public ChequeBook()
	{ 
	}

	public ChequeBook(Cursor reader, DepositRepository deposits)
	{
		super(reader);

		// The deposit is looked up by id in the repository passed in.
		_Deposit = deposits.get(reader.getInt(reader.getColumnIndex("depositid")));
		_Name = reader.getString(reader.getColumnIndex("name"));
		_PageCount = reader.getInt(reader.getColumnIndex("pagecount"));
		// The issue date is stored as a millisecond string; a non-numeric value makes parseLong
		// throw.
		_IssuedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("issuedat"))));
	}

	public Deposit getDeposit()
	{
		return _Deposit;
	}

	public void setDeposit(Deposit value)
	{
		_Deposit = value;
		// delay dataset update
	}

	public String getName()
	{
		return _Name;
	}

	public void setName(String value)
	{
		if(!_Name.equals(value))
		{
			_Name = value;
			setChanged();
		}
	}

	public int getPageCount()
	{
		return _PageCount;
	}

	public void setPageCount(int value)
	{
		// Only the name setter marks the book changed; deposit, page count and issue date are set
		// without it.
		_PageCount = value;
	}

	public Date getIssuedAt()
	{
		return _IssuedAt;
	}

	public void setIssuedAt(Date value)
	{
		_IssuedAt = value;
	}

	@Override
	public void saveChanges()
	{
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(ChequeBookRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();

		if(hasChanged() && result)
			clearChanged();

		// The repository receives this book on success and null on failure, and the change flag is
		// cleared only after a successful update of a changed book.
		ChequeBookRepository.getCurrent().itemChanged((!result) ? null : this, true);
	}

	@Override
	public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers)
	{ 
	}

	@Override
	public String toString()
	{
		return _Name;
	}

	@Override
	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();
		// Deposit and issue date must be set before this runs, because both are dereferenced.
		values.put("depositid", _Deposit.getId());
		values.put("name", _Name);
		values.put("pagecount", _PageCount);
		values.put("issuedat", String.valueOf(_IssuedAt.getTime()));

		return values;
	}

	@Override
	public String[] getColumnNames()
	{
		String[] columns = new String[]{"_id", "depositid", "name", "pagecount", "issuedat"};
		return columns;
	}
}
