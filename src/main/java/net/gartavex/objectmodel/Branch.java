/*
 * Represents a bank branch shown on a map, with its code, name, coordinates, contact details and a
 * currency-branch flag, stored in the branchlocations table of the CARD database. Instances come
 * from a database cursor or from a remote DTO. New rows are written as literal INSERT statements
 * by getInsertSQL, while saveChanges updates an existing row and reports the outcome to
 * BranchRepository. The column-name constants are shared by the cursor reader, getContentValues
 * and getColumnNames.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.BranchOnMapInfoDto;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Branch extends Entity
{
	private static final Logger logger = LoggerFactory.getLogger(Branch.class);

	public static final String _ID = "_id";
	public static final String CODE = "code";
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String TEL_NUMBER = "telnumber";
	public static final String FAX_NUMBER = "faxnumber";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String IS_CURRENCY_BRANCH = "iscurrencybranch";

	/**
	 * The column order here must match the order of values appended in getInsertSQL;
	 * iscurrencybranch is left out, so inserted rows get no value for it from this statement.
	 */
	public static String insertStatement = "INSERT INTO branchlocations (code, name, latitude, longitude, address, telnumber, faxnumber) VALUES (";

	private String _Name = "";
	public String getName()
	{
		return _Name;
	}

	private String _Code = "";
	public String getCode()
	{
		return _Code;
	}

	private double _latitude;
	public double getLatitude()
	{
		return _latitude;
	}

	private double _longitude;
	public double getLongitude()
	{
		return _longitude;
	}

	private String _Address = "";
	public String getAddress()
	{
		return _Address;
	}

	private String _TelNumber = "";
	public String getTelNumber()
	{
		return _TelNumber;
	}

	private String _FaxNumber = "";
	public String getFaxNumber()
	{
		return _FaxNumber;
	}

	private boolean _isCurrencyBranch;
	public boolean isCurrencyBranch()
	{
		return _isCurrencyBranch;
	}

	public void setName(String name)
	{
		_Name = name;
	}
	
	public void setCode(String code)
	{
		_Code = code;
	}
	
	public void setlatitude(double latitude)
	{
		_latitude = latitude;
	}
	
	public void setlongitude(double longitude)
	{
		_longitude = longitude;
	}
	
	public void setAddress(String address)
	{
		_Address = address;
	}

	public void setTelNumber(String telNumber)
	{
		_TelNumber = telNumber;
	}
	
	public void setFaxNumber(String faxNumber)
	{
		_FaxNumber = faxNumber;
	}
	
	public Branch()
	{
		super();
	}

	public Branch(Cursor crsr)
	{
		super(crsr);

		_Name = crsr.getString(crsr.getColumnIndex(NAME));
		_Code = crsr.getString(crsr.getColumnIndex(CODE));
		_latitude = crsr.getDouble(crsr.getColumnIndex(LATITUDE));
		_longitude = crsr.getDouble(crsr.getColumnIndex(LONGITUDE));
		_Address = crsr.getString(crsr.getColumnIndex(ADDRESS));
		_TelNumber = crsr.getString(crsr.getColumnIndex(TEL_NUMBER));
		_FaxNumber = crsr.getString(crsr.getColumnIndex(FAX_NUMBER));
		// Stored as an integer; any nonzero value reads as true.
		_isCurrencyBranch = (crsr.getInt(crsr.getColumnIndex(IS_CURRENCY_BRANCH)) != 0);
	}
	
	public Branch(BranchOnMapInfoDto branchDto)
	{
		super();

		_Name = branchDto.getName();
		_Code = branchDto.getCode();
		// Coordinates arrive as text; Double.parseDouble throws NumberFormatException on malformed
		// text and NullPointerException on null.
		_latitude = Double.parseDouble(branchDto.getLatitude());
		_longitude = Double.parseDouble(branchDto.getLongitude());
		_Address = branchDto.getAddress();
		_TelNumber = branchDto.getTelNumber();
		_FaxNumber = branchDto.getFaxNumber();
		// Nothing from the DTO is read for this flag, so it starts false.
		_isCurrencyBranch = false;
	}
	
	@Override
	public void saveChanges()
	{
		DataContext.getCurrent().open(DataContext.DBType.CARD);

		boolean rsl = DataContext.getCurrent().update(BranchRepository.getCurrent().getTableName(), this);

		DataContext.getCurrent().shut();

		// The changed flag is cleared only after a successful update; the repository is told
		// either way and receives null when the update failed.
		if (hasChanged() && rsl)
		{
			clearChanged();
		}

		BranchRepository.getCurrent().itemChanged(rsl ? this : null, true);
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

		rsl.put(NAME, _Name);
		rsl.put(CODE, _Code);
		rsl.put(LATITUDE, _latitude);
		rsl.put(LONGITUDE, _longitude);
		rsl.put(ADDRESS, _Address);
		rsl.put(TEL_NUMBER, _TelNumber);
		rsl.put(FAX_NUMBER, _FaxNumber);
		// Unlike getInsertSQL, this includes the currency flag.
		rsl.put(IS_CURRENCY_BRANCH, _isCurrencyBranch);
		
		return rsl;
	}

	@Override
	public String[] getColumnNames()
	{
		return new String[] { _ID, CODE, NAME, LATITUDE, LONGITUDE, ADDRESS, TEL_NUMBER, FAX_NUMBER, IS_CURRENCY_BRANCH };
	}
	
	/**
	 * Writes only the text fields; the coordinates and the currency flag are not included.
	 */
	public JSONObject serialize()
	{
		JSONObject branchJsonObject = new JSONObject();

		try
		{
			branchJsonObject.put("name", this.getName());
			branchJsonObject.put("code", this.getCode());
			branchJsonObject.put("address", this.getAddress());
			branchJsonObject.put("telnumber", this.getTelNumber());
			branchJsonObject.put("faxnumber", this.getFaxNumber());

		}
		catch (JSONException e)
		{
			logger.error( "Branch exception occurred JSONObject serializing:", e);
		}

		return branchJsonObject;
	}
	
	/** Doubles single quotes so the value can sit inside a SQL string literal. */
	private static String escape(String value)
	{
		// Example: St. Mark's becomes St. Mark''s. A null value stays null, and
		// StringBuilder.append then writes the four letters null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Example: code 12, name Main, latitude 35.7, longitude 51.4, address A, tel 1 and fax 2 yield
	 * the prefix followed by ('12', 'Main', 35.7, 51.4, 'A', '1', '2'). Text values are quoted and
	 * escaped, while coordinates are appended unquoted in Double's string form.
	 */
	public String getInsertSQL()
	{
		StringBuilder statement = new StringBuilder(insertStatement);

		statement.append("'");
		statement.append(escape(_Code));
		statement.append("', ");

		statement.append("'");
		statement.append(escape(_Name));
		statement.append("', ");

		statement.append(_latitude);
		statement.append(", ");

		statement.append(_longitude);
		statement.append(", ");

		statement.append("'");
		statement.append(escape(_Address));
		statement.append("', ");

		statement.append("'");
		statement.append(escape(_TelNumber));
		statement.append("', ");

		statement.append("'");
		statement.append(escape(_FaxNumber));
		statement.append("')");

		return statement.toString();
	}
}
