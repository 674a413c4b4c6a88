/*
 * Lazily created singleton that holds every payment profile row in memory. The private constructor
 * loads the whole table once through DataContext; later lookups by server-side id scan that list.
 * clean and cleanCurrent drop the singleton, so the next getCurrent rebuilds it from the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

public final class PaymentProfileRepository extends Repository<PaymentProfile>
{
	private static PaymentProfileRepository _Current = null;

	private PaymentProfileRepository()
	{
		_List = new ArrayList<PaymentProfile>();
		DataContext.getCurrent().open();
		// Column names come from a blank PaymentProfile, so the query selects exactly the columns
		// the Cursor constructor reads.
		Cursor cursor = DataContext.getCurrent().select(true, getTableName(), new PaymentProfile().getColumnNames());
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				_List.add(new PaymentProfile(cursor));
			}
			cursor.close();
		}
		DataContext.getCurrent().shut();
	}

	public static PaymentProfileRepository getCurrent()
	{
		// The first call builds and loads the repository; later calls return the same instance
		// until it is cleaned.
		if (_Current == null) _Current = new PaymentProfileRepository();
		return _Current;
	}

	@Override
	public PaymentProfile get(String paymentProfileServerSideId)
	{
		for (PaymentProfile paymentProfile : _List)
		{
			// Linear scan returning the first profile whose server-side id matches, or null when
			// none does.
			if (paymentProfile.getServerSideId().equals(paymentProfileServerSideId)) return paymentProfile;
		}
		return null;
	}

	@Override
	public String getTableName()
	{
		return "paymentprofiles";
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
