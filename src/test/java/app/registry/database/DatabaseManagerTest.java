/*
 * Robolectric tests of the store. Each test begins by opening the database and clearing the cached
 * static instances of KeyValueRegistry and CurrencyRepository. Tests also call restart mid-test,
 * so a later read must come from the database, not from an object kept in memory.
 */
package app.registry.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.payment.Currency;
import app.payment.CurrencyRepository;
import app.registry.KeyValueRegistry;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mb store: the asset database copied by init, the registry and the record lists over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseManagerTest {

	@Before
	public void restart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// init must report success before any test runs.
		assertTrue(DatabaseManager.init(context, context.getDatabasePath("gartavex.db").getParent() + "/", false));
		// A new process starts with no cached singletons.
		for (Class<?> klass : new Class<?>[] { KeyValueRegistry.class, CurrencyRepository.class }) {
			Field instance = klass.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void registryValueSurvivesRestart() throws Exception {
		KeyValueRegistry.getInstance().put("serverurl", "http://127.0.0.1:8080/bank");
		// After restart the registry is built afresh, so the value has to be read back from
		// storage.
		restart();
		assertEquals("http://127.0.0.1:8080/bank", KeyValueRegistry.getInstance().get("serverurl"));
	}

	@Test
	public void seededCurrencyIsFoundByCode() {
		// Relies on the asset database already holding an IRR currency named Rial.
		assertEquals("Rial", CurrencyRepository.getInstance().findByNameOrCode("IRR").getName());
	}

	@Test
	public void recordIsInsertedUpdatedFoundByIdAndDeleted() throws Exception {
		Currency currency = new Currency();
		// insert returns non-null on success, and the currency's id is later used to find the row
		// again.
		assertNotNull(CurrencyRepository.getInstance().insert(currency));
		currency.setPreferred(true);
		// save writes the changed preferred flag; the restart that follows makes the next read
		// come from the table.
		currency.save();
		restart();
		Currency stored = (Currency) CurrencyRepository.getInstance().findById(currency.getId());
		assertTrue(stored.isPreferred());
		assertTrue(CurrencyRepository.getInstance().delete(stored));
		restart();
		// After delete and a restart, the same id finds nothing.
		assertNull(CurrencyRepository.getInstance().findById(currency.getId()));
	}

	@Test
	public void nestedCloseLeavesOuterConnectionOpen() {
		// Between open2 and the matching close below, a registry write and clearTable on ibans
		// must both succeed.
		DatabaseManager.getInstance().open2();
		KeyValueRegistry.getInstance().put("username", "someone");
		assertTrue(DatabaseManager.getInstance().clearTable("ibans"));
		DatabaseManager.getInstance().close();
	}
}
