package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.AtmOnMapInfoDto;

import net.gartavex.data.Entity;

/**
 * One ATM location in the atmlocations table of the CARD database. Rows are inserted as raw SQL
 * built by getInsertSQL; an ATM is known by its code.
 */
public final class Atm extends Entity
{
	public static final String _ID = "_id";
	public static final String CODE = "code";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	public static String insertStatement = "INSERT INTO atmlocations (code, latitude, longitude) VALUES (";

	private String _Code = "";
	private double _latitude;
	private double _longitude;

	public Atm()
	{
		super();
	}

	public Atm(Cursor crsr)
	{
		super(crsr);

		_Code = crsr.getString(crsr.getColumnIndex(CODE));
		_latitude = crsr.getDouble(crsr.getColumnIndex(LATITUDE));
		_longitude = crsr.getDouble(crsr.getColumnIndex(LONGITUDE));
	}

	public Atm(AtmOnMapInfoDto atmDto)
	{
		super();

		_Code = atmDto.getCode();
		// Coordinates arrive as strings, as for branches.
		_latitude = Double.parseDouble(atmDto.getLatitude());
		_longitude = Double.parseDouble(atmDto.getLongitude());
	}

	public String getCode()
	{
		return _Code;
	}

	public double getLatitude()
	{
		return _latitude;
	}

	public double getLongitude()
	{
		return _longitude;
	}

	@Override
	public void saveChanges(boolean updateDatabase, boolean notifyObservers)
	{
	}

	@Override
	public ContentValues getContentValues()
	{
		ContentValues rsl = new ContentValues();

		rsl.put(CODE, _Code);
		rsl.put(LATITUDE, _latitude);
		rsl.put(LONGITUDE, _longitude);

		return rsl;
	}

	@Override
	public String[] getColumnNames()
	{
		return new String[] { _ID, CODE, LATITUDE, LONGITUDE };
	}

	/**
	 * Same code, whatever the row id: a deleted ATM in a server reply matches the stored one.
	 */
	@Override
	public boolean equals(Object o)
	{
		return o instanceof Atm && _Code != null && _Code.equals(((Atm) o)._Code);
	}

	@Override
	public int hashCode()
	{
		return _Code == null ? 0 : _Code.hashCode();
	}

	/**
	 * Example: code "7", latitude 35.5, longitude 51.25 gives VALUES ('7', 35.5, 51.25).
	 */
	public String getInsertSQL()
	{
		String code = _Code == null ? null : _Code.replace("'", "''");
		return insertStatement + "'" + code + "', " + _latitude + ", " + _longitude + ")";
	}
}
