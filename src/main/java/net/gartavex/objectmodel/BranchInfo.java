/*
 * Holds branch details received from the remote service, stored in a table of the database opened
 * without a type and edited through setters. Instances are built from a cursor or from a
 * BranchDto. saveChanges writes the current values back through DataContext and reports the result
 * to BranchInfoRepository.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.BranchDto;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.exchange.interop.TextAdaptor;

/**
 * Remotely available branch information.
 * 
 */
public final class BranchInfo extends Entity
{
	private String _Name = "";
	/** Gets branch name **/
	public String getName()
	{
		return _Name;
	}

	/** Sets branch name **/
	public void setName(String value)
	{
		// Only name and code mark the entity as changed, and only when the value differs; the
		// address and phone setters assign without marking.
		if (!_Name.equals(value))
		{
			_Name = value;
			setChanged();
		}
	}
	private String _Code = "";
	/** Gets branch code **/
	public String getCode()
	{
		return _Code;
	}

	/** Sets branch code **/
	public void setCode(String value)
	{
		if (!_Code.equals(value))
		{
			_Code = value;
			setChanged();
		}
	}

	private String _Address = "";
	/** Gets branch address **/
	public String getAddress()
	{
		return _Address;
	}

	/** Sets branch address **/
	public void setAddress(String value)
	{
		_Address = value;
	}

	private String _TelNumber = "";
	/** Gets branch telephone number **/
	public String getTelNumber()
	{
		return _TelNumber;
	}

	/** Sets branch telephone number **/
	public void setTelNumber(String value)
	{
		_TelNumber = value;
	}

	private String _FaxNumber = "";
	/** Gets branch fax number **/
	public String getFaxNumber()
	{
		return _FaxNumber;
	}

	/** Sets branch fax number **/
	public void setFaxNumber(String value)
	{
		_FaxNumber = value;
	}

	public BranchInfo()
	{
		super();
	}

	public BranchInfo(Cursor crsr)
	{
		super(crsr);

		_Name = crsr.getString(crsr.getColumnIndex("name"));
		_Code = crsr.getString(crsr.getColumnIndex("code"));
		_Address = crsr.getString(crsr.getColumnIndex("address"));
		_TelNumber = crsr.getString(crsr.getColumnIndex("telnumber"));
		_FaxNumber = crsr.getString(crsr.getColumnIndex("faxnumber"));
	}

	@Override
	public void saveChanges()
	{
		// open is called without a type, unlike Branch, which uses the CARD database.
		DataContext.getCurrent().open();

		boolean rsl = DataContext.getCurrent().update(BranchInfoRepository.getCurrent().getTableName(), this);

		DataContext.getCurrent().shut();

		// The changed flag is cleared only after a successful update; the repository receives null
		// when the update failed.
		if (hasChanged() && rsl)
		{
			clearChanged();
		}

		BranchInfoRepository.getCurrent().itemChanged(rsl ? this : null, true);
	}

	@Override
	public void saveChanges(boolean updateDatabase, boolean notifyObservers)
	{
	}
	
	@Override
	public String toString()
	{
		return _Code;
	}

	@Override
	public ContentValues getContentValues()
	{
		ContentValues rsl = new ContentValues();

		rsl.put("name", _Name);
		rsl.put("code", _Code);
		rsl.put("address", _Address);
		rsl.put("telnumber", _TelNumber);
		rsl.put("faxnumber", _FaxNumber);

		return rsl;
	}

	@Override
	public String[] getColumnNames()
	{
		// _id is read in queries but is not written by getContentValues.
		return new String[] { "_id", "name", "code", "address", "telnumber", "faxnumber" };
	}

	public BranchInfo(BranchDto branchDto)
	{
		super();

		// Name and address pass through TextAdaptor.unShape; the code and phone numbers are copied
		// as received, from getBranchCode and getPhoneNumber.
		_Name = TextAdaptor.unShape(branchDto.getName());
		_Code = branchDto.getBranchCode();
		_Address = TextAdaptor.unShape(branchDto.getAddress());
		_FaxNumber = branchDto.getFaxNumber();
		_TelNumber = branchDto.getPhoneNumber();
	}
}
