/*
 * SQLiteOpenHelper at schema version 1 whose create and upgrade hooks do nothing;
 * DatabaseManager.init opens it readable before copying the bundled database.
 */
package app.registry.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper  extends SQLiteOpenHelper {
	
	DatabaseHelper(
		final Context context, final String name)
	{
		super(context, name, null, 1);
	}

	public final void onCreate(final SQLiteDatabase db) {
		
	}

	public final void onUpgrade(
		SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
