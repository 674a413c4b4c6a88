package com.ixnolin.mb.account.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import app.bank.request.SessionManager;
import app.registry.KeyValueRegistry;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.SignIn;
import com.ixnolin.mb.cards.Square;
import com.ixnolin.mb.cards.Waiting;
import com.telvavex.android.widget.TextEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

@RunWith(RobolectricTestRunner.class)
public class MbDepositsTest {
	private BankServer server;

	@Before
	public void setUp() throws Exception {
		server = BankServer.start();
		KeyValueRegistry.getInstance().put("serverurl", server.url());
	}

	@After
	public void tearDown() {
		SessionManager.logout();
		server.stop();
	}

	static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = null;
		for (int i = 0; i < 300 && intent == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(from).getNextStartedActivity();
			if (intent == null)
				Thread.sleep(30);
		}
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static Square signIn(String user, String password) throws Exception {
		java.util.Hashtable<String, String> info = new java.util.Hashtable<>();
		info.put("Version", "1");
		info.put("Bank", "test");
		java.util.concurrent.atomic.AtomicBoolean in = new java.util.concurrent.atomic.AtomicBoolean();
		SessionManager.login(KeyValueRegistry.getInstance().get("serverurl"), user, password, new app.bank.request.SessionListener() {
			public void onLoggedIn() { in.set(true); }
			public void onError(app.bank.request.SessionError error) { }
			public void onSessionExpired() { }
		}, info);
		for (int i = 0; i < 300 && !in.get(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		Waiting waiting = Robolectric.setupActivity(Waiting.class);
		return next(waiting, Square.class);
	}

	static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static android.view.View page(Square home, String name) {
		for (Object page : home.pages)
			if (page.getClass().getSimpleName().equals(name))
				return (android.view.View) page;
		return null;
	}

	/** The deposits page after a reload from its own button, with every group open. */
	static ExpandableListView deposits(Square home) throws Exception {
		android.view.View page = page(home, "SquareDepositsView");
		android.view.View reload = page.findViewById(ViewIds.cJ);
		reload.performClick();
		ExpandableListView list = ((com.telvavex.ui.gadget.ExpandableListViewOverlay) page.findViewById(ViewIds.da)).getListView();
		// the reload button comes back when the reply is in
		for (int i = 0; i < 200 && !reload.isEnabled(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
			list.expandGroup(g);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The flat position of a deposit's row in the opened list. */
	static int row(ExpandableListView list, String number) {
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (((app.payment.Account) adapter.getChild(g, c)).getNumber().equals(number))
					return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
		throw new AssertionError(number + " not listed");
	}

	static DepositInfo open(Square home, String number) throws Exception {
		ExpandableListView list = deposits(home);
		int row = row(list, number);
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		return next(home, DepositInfo.class);
	}

	@Test
	public void openDeposit() throws Exception {
		Square home = signIn("ali", "ali1234");
		DepositInfo info = open(home, "0201-810-3452871-01");
		assertNotNull(info);
	}

	static android.view.View pageOf(com.ixnolin.mb.ui.PanoActivity activity, Class<?> type) {
		for (Object page : activity.pages)
			if (type.isInstance(page))
				return (android.view.View) page;
		return null;
	}

	/** Runs the looper until the list overlay shows rows. */
	static android.widget.ListView rows(android.view.View page) throws Exception {
		android.widget.ListView list = ((com.telvavex.ui.gadget.ListViewOverlay) page.findViewById(ViewIds.list)).getList();
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		return list;
	}

	@Test
	public void statementOfADeposit() throws Exception {
		Square home = signIn("ali", "ali1234");
		DepositInfo info = open(home, "0201-810-3452871-01");
		android.view.View page = pageOf(info, DepositStatementView.class);
		page.findViewById(ViewIds.refresh).performClick();
		android.widget.ListView rows = rows(page);
		assertEquals(3, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertNotNull(next(info, StatementInfo.class));
	}
}
