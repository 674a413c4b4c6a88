/*
 * A periodic request tied to a deposit, with a type (statement or balance), a duration unit and a
 * duration size. Rows resolve their deposit through a DepositRepository passed in by the caller,
 * and enums are stored as text and read back with valueOf. The DTO constructor maps the server's
 * request and duration strings onto the enums.
 */
package net.gartavex.objectmodel;

import app.payment.PeriodicType;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.PeriodicRequestDto;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public final class Periodic extends Entity
{
	private Deposit _Deposit;
	public Deposit getDeposit()
	{
		return _Deposit;
	}
	public void setDeposit(Deposit value)
	{
		_Deposit = value;
	}

	private PeriodicType _Type;
	public PeriodicType getType()
	{
		return _Type;
	}
	public void setType(PeriodicType value)
	{
		_Type = value;
	}

	private DurationType _DurationType;
	public DurationType getDurationType()
	{
		return _DurationType;
	}
	public void setDurationType(DurationType value)
	{
		_DurationType = value;
	}

	private int _DurationSize;
	public int getDurationSize()
	{
		return _DurationSize;
	}
	public void setDurationSize(int value)
	{
		_DurationSize = value;
	}

	public Periodic()
	{
	}

	public Periodic(Cursor reader, DepositRepository deposits)
	{
		super(reader);
		// The deposit comes from the repository the caller passes in, which PeriodicRepository
		// fetches once for all rows.
		_Deposit = deposits.get(reader.getInt(reader.getColumnIndex("depositid")));
		// valueOf throws IllegalArgumentException unless the stored text is exactly the name of an
		// enum constant.
		_Type = PeriodicType.valueOf(reader.getString(reader.getColumnIndex("type")));
		_DurationType = DurationType.valueOf(reader.getString(reader.getColumnIndex("durationtype")));
		_DurationSize = reader.getInt(reader.getColumnIndex("durationsize"));
	}

	@Override
	public void saveChanges(boolean notifyObservers, boolean scheduleUpload)
	{
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(PeriodicRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		// The changed flag is cleared only after a successful update when no notification was
		// requested.
		if (hasChanged() && result && !notifyObservers) clearChanged();
		PeriodicRepository.getCurrent().itemChanged(result ? this : null, true);
	}

	@Override
	public String toString()
	{
		// String.valueOf yields "null" when no type is set.
		return String.valueOf(_Type);
	}

	@Override
	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();
		// A deposit must be set before the row is written, since its id is read here.
		values.put("depositid", _Deposit.getId());
		values.put("type", _Type.toString());
		values.put("durationtype", _DurationType.toString());
		values.put("durationsize", _DurationSize);
		return values;
	}

	@Override
	public String[] getColumnNames()
	{
		String[] columnNames = { "_id", "depositid", "type", "durationtype", "durationsize" };
		return columnNames;
	}

	public Periodic(PeriodicRequestDto periodicDto)
	{
		setDeposit(DepositRepository.getCurrent().get(periodicDto.getDepositNumber()));
		// The comparison ignores case: "bill_service" gives PeriodicalStatement, and any other
		// value gives PeriodicalBalance.
		if (periodicDto.getRequestType().toUpperCase().equals("BILL_SERVICE"))
		{
			setType(PeriodicType.PeriodicalStatement);
		}
		else
		{
			setType(PeriodicType.PeriodicalBalance);
		}
		// "daily" and "weekly" are matched case-insensitively; any other value, including an
		// unknown one, becomes Monthly.
		if (periodicDto.getDurationType().toUpperCase().equals("DAILY"))
		{
			setDurationType(DurationType.Daily);
		}
		else if (periodicDto.getDurationType().toUpperCase().equals("WEEKLY"))
		{
			setDurationType(DurationType.Weekly);
		}
		else
		{
			setDurationType(DurationType.Monthly);
		}
		// The length is narrowed through shortValue before being stored as an int, so only its low
		// 16 bits are kept; small lengths such as 3 pass through unchanged.
		setDurationSize(periodicDto.getDurationLength().shortValue());
	}
}
