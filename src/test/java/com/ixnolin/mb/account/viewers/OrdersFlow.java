package com.ixnolin.mb.account.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.bank.request.SessionError;
import app.bank.request.SessionListener;
import app.bank.request.SessionManager;
import app.payment.DepositRepository;
import app.registry.database.DatabaseManager;

import bankserver.BankServer;

import com.ixnolin.mb.ViewIds;
import com.telvavex.ResourceIds;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.choice.ChoiceDialog;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signs in to mb through its session class against the stand-in bank server, for the standing-order tests.
 */
public abstract class OrdersFlow {
	BankServer server;

	@Before
	public void startServer() throws Exception {
		server = BankServer.start();
	}

	void signIn(String user, String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(DatabaseManager.init(context, context.getDatabasePath("gartavex.db").getParent() + "/", false));
		AtomicReference<Object> outcome = new AtomicReference<>();
		Hashtable<String, String> appInfo = new Hashtable<>();
		appInfo.put("Version", "1");
		appInfo.put("Bank", "test");
		SessionManager.login(server.url(), user, password, new SessionListener() {
			@Override
			public void onLoggedIn() {
				outcome.set("in");
			}

			@Override
			public void onError(SessionError error) {
				outcome.set(error);
			}

			@Override
			public void onSessionExpired() {
				outcome.set("expired");
			}
		}, appInfo);
		await(() -> outcome.get() != null);
		assertEquals("in", outcome.get());
		DepositRepository.getInstance().reload();
		await(() -> DepositRepository.getInstance().getLoadCount() > 0);
	}

	@After
	public void signOut() {
		SessionManager.logout();
		server.stop();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		AtomicReference<Intent> next = new AtomicReference<>();
		await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next.get().getComponent().getClassName());
		return Robolectric.buildActivity(expected, next.get()).setup().get();
	}

}
