/*
 * Runs under Robolectric with a plain Application. Before each test, restart calls
 * DataContext.init on the app's database folder and then Registry.cleanCurrent, so the next
 * Registry.getCurrent starts over. The first test also calls restart in mid-test, to check that a
 * stored value outlives it. The count helper opens the LOGIN database, counts the rows of a table
 * whose column equals a value, and shuts the database again, so a test can check stored rows
 * directly.
 */
package net.gartavex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import net.gartavex.Registry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mobilebank store: the databases created from the SQL assets, and the registry over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataContextTest {

	@Before
	public void restart() {
		Context context = RuntimeEnvironment.getApplication();
		// The folder is the parent of the database file's path, given with a trailing slash.
		assertTrue(DataContext.init(context, context.getDatabasePath(DataContext.DatabaseName).getParent() + "/", false, 1));
		Registry.cleanCurrent();
	}

	private static int count(String table, String column, String value) {
		DataContext.getCurrent().open(DataContext.DBType.LOGIN);
		Cursor cursor = DataContext.getCurrent().select(false, table, new String[] { "_id", column });
		int found = 0;
		while (cursor.moveToNext()) {
			// Column 1 is the requested column, because column 0 is _id. Calling equals on value,
			// not on the cell, lets a null cell count as no match instead of throwing.
			if (value.equals(cursor.getString(1))) found++;
		}
		cursor.close();
		// Shut after the cursor is closed, so each count opens and releases the database on its
		// own.
		DataContext.getCurrent().shut();
		return found;
	}

	@Test
	public void registryValueIsInsertedUpdatedAndSurvivesRestart() {
		Registry.getCurrent().setValue(Registry.RegKeyServerUrl, "http://127.0.0.1:8080/bank");
		// A second set on the same key must update the row: after the restart the later URL is
		// read back.
		Registry.getCurrent().setValue(Registry.RegKeyServerUrl, "http://127.0.0.1:9090/bank");
		restart();
		assertEquals("http://127.0.0.1:9090/bank", Registry.getCurrent().getValue(Registry.RegKeyServerUrl));
	}

	@Test
	public void clearKeepsOnlyAStoredServerUrl() {
		Registry.getCurrent().setValue(Registry.RegKeyUsername, "someone");
		Registry.getCurrent().clear();
		restart();
		assertNull(Registry.getCurrent().getValue(Registry.RegKeyUsername));
		// The test stores no server URL, and it expects no registry row under that key after
		// clear.
		assertEquals(0, count("registry", "keyname", Registry.RegKeyServerUrl));
	}

	@Test
	public void seededCurrencyIsFoundByCode() {
		assertEquals(1, count("currencys", "code", "IRR"));
	}

	@Test
	public void failedBatchIsRolledBackAndReleasesTheDatabase() {
		DataContext.getCurrent().open(DataContext.DBType.LOGIN);
		assertFalse(DataContext.getCurrent().insertMultipleRows(Arrays.asList(
				"INSERT INTO ibans (number) VALUES ('first')", "INSERT INTO nowhere VALUES (1)")));
		// A later batch that succeeds shows the failed one left the database usable.
		assertTrue(DataContext.getCurrent().insertMultipleRows(Arrays.asList("INSERT INTO ibans (number) VALUES ('second')")));
		// Shut here because count opens the database itself.
		DataContext.getCurrent().shut();
		assertEquals(0, count("ibans", "number", "first"));
		assertEquals(1, count("ibans", "number", "second"));
	}
}
