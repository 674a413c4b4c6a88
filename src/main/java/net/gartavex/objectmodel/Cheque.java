/*
 * Represents one cheque tied to a deposit and mirrors it to the "cheques" table. A Cheque is built
 * either from a database cursor, resolving its deposit through DepositRepository, or from a server
 * ChequeDto. getContentValues and getColumnNames describe the row, and saveChanges writes it back
 * and reports the result to ChequeRepository. Most setters mark the entity changed only when the
 * value differs, and dates are stored as millisecond strings.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ChequeDto;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public final class Cheque extends Entity
{
	private String _number = "";
	private Amount _amount = new Amount();
	private String _status = "";
	/**
	 * Dates default to the epoch, Date(0), which the date setters also store when given null.
	 */
	private Date _maturesAt = new Date(0);
	private Date _changedAt = new Date(0);
	private Date _updatedAt = new Date(0);
  private Date _registerDate= new Date(0);

	private ChequeType _type;
	private ChequeBook _chequeBook;
	private Deposit _deposit;

	public Cheque() { }

	public Cheque(Cursor reader, DepositRepository deposits)
	{
		super(reader);

		_number = reader.getString(reader.getColumnIndex("number"));
		// The amount is read as a decimal string, rebuilt with BigDecimal and paired with the
		// currencyid column.
		_amount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("amount"))), reader.getInt(reader.getColumnIndex("currencyid")));
		_status = reader.getString(reader.getColumnIndex("status"));
		// Dates are read back from millisecond strings; a non-numeric value makes parseLong throw.
		_maturesAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("maturesat"))));
		_changedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("changedat"))));
		// The type column holds the enum constant name that getContentValues writes, so valueOf
		// can find it.
		_type = ChequeType.valueOf(reader.getString(reader.getColumnIndex("type")));
		_chequeBook = null; // cheque book is not loaded from database
		// The deposit is resolved by id from the repository passed in; the chequebookid column is
		// written but not read here.
		_deposit = deposits.get(reader.getInt(reader.getColumnIndex("depositid")));
		_updatedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("updatedat"))));
    _registerDate = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("registerdate"))));
	}

	public Cheque(ChequeDto dto, Deposit deposit)
	{
		this.setNumber(String.valueOf(dto.getNumber()));
		// BigDecimal.valueOf(double) uses the double's canonical decimal string, e.g. 0.1 stays
		// 0.1.
		this.setAmount(new Amount(new BigDecimal(BigDecimal.valueOf(dto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency()));
		this.setStatus(dto.getStatus());
		this.setChangedAt(dto.getChangeStatusDate());
		// Type "T" maps to Incoming; any other code maps to Outgoing.
		this.setType(dto.getType().equals("T") ? ChequeType.Incoming : ChequeType.Outgoing);
		this.setDeposit(deposit);
		// The update time is set to the moment of conversion, and maturesAt keeps its epoch
		// default.
		this.setUpdatedAt(Calendar.getInstance().getTime());
    this.setRegisterDate(dto.getRegisterDate());
	}

	public String getNumber()
	{
		return _number;
	}

	public void setNumber(String value)
	{
		if(!_number.equals(value))
		{
			_number = value;
			setChanged();
		}
	}

	public Amount getAmount()
	{
		return _amount;
	}

	public void setAmount(Amount value)
	{
		if(_amount != null && !_amount.equals(value))
		{
			_amount = value;
			setChanged();
		}
	}

	public String getStatus()
	{
		return _status;
	}

	public void setStatus(String value)
	{
		if(!_status.equals(value))
		{
			_status = value;
			setChanged();
		}
	}

	public Date getMaturesAt()
	{
		return _maturesAt;
	}

	public void setMaturesAt(Date value)
	{
		// A null date is replaced by the epoch and always marks the entity changed, even when it
		// already held the epoch.
		if(value == null)
		{
			_maturesAt = new Date(0);
			setChanged();
		}
		else if (!_maturesAt.equals(value))
		{
			_maturesAt = value;
			setChanged();
		}
	}

	public Date getChangedAt()
	{
		return _changedAt;
	}

	public void setChangedAt(Date value)
	{
		if(value == null)
		{
			_changedAt = new Date(0);
			setChanged();
		}
		else if (!_changedAt.equals(value))
		{
			_changedAt = value;
			setChanged();
		}
	}

	public ChequeType getType()
	{
		return _type;
	}

	public void setType(ChequeType value)
	{
		// Type, cheque book, deposit and update time are assigned without marking the entity
		// changed.
		_type = value;
	}

	public ChequeBook getChequeBook()
	{
		return _chequeBook;
	}

	public void setChequeBook(ChequeBook value)
	{
		_chequeBook = value;
		// delay dataset update
	}

	public Deposit getDeposit()
	{
		return _deposit;
	}

	public void setDeposit(Deposit value)
	{
		_deposit = value;
		// delay dataset update
	}

  public Date getUpdatedAt()
  {
    return _updatedAt;
  }

  public void setUpdatedAt(Date value)
  {
    _updatedAt = value;
  }


  public Date getRegisterDate()
  {
    return _registerDate;
  }

  public void setRegisterDate(Date value)
  {
    if (value == null)
    {
      _registerDate = new Date(0);
      setChanged();
    }
    else if (!_registerDate.equals(value))
    {
      _registerDate = value;
      setChanged();
    }
  }
  

  @Override
  public void saveChanges()
	{
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(ChequeRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();

		// The change flag is cleared only when there were changes and the update succeeded; a
		// failed update leaves it set.
		if(hasChanged() && result)
			clearChanged();

		// ChequeRepository receives this cheque on success and null on failure.
		ChequeRepository.getCurrent().itemChanged((!result) ? null : this, true);
	}

	@Override
	public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers)
	{ 
	}

	@Override
	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();
		values.put("number", _number);
		values.put("amount", String.valueOf(_amount.getValue()));
		values.put("status", _status);
		values.put("maturesat", String.valueOf(_maturesAt.getTime()));
		values.put("changedat", String.valueOf(_changedAt.getTime()));
		values.put("type", _type.toString());
		// A missing cheque book, deposit or currency is written as -1; for example, a cheque with
		// no book stores chequebookid -1.
		values.put("chequebookid", (int)((_chequeBook == null) ? -1 : _chequeBook.getId()));
		values.put("depositid", (int)((_deposit == null) ? -1 : _deposit.getId()));
		values.put("updatedat", String.valueOf(_updatedAt.getTime()));
    values.put("registerdate", String.valueOf(_registerDate.getTime()));
    values.put("currencyid", (int)((_amount.getCurrency() != null) ? _amount.getCurrency().getId() : -1));

		return values;
	}

	@Override
	public String[] getColumnNames()
	{
		// Lists the same columns getContentValues writes, plus _id, which getContentValues does
		// not write.
		String[] columns = new String[]{"_id", "number", "amount", "status", "maturesat", "changedat", "type", "chequebookid", "depositid", "updatedat", "registerdate", "currencyid"};
		return columns;
	}

	@Override
	public String toString()
	{
		return _number;
	}
}
