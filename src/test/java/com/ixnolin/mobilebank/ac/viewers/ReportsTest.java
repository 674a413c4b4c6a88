package com.ixnolin.mobilebank.ac.viewers;

import android.app.Activity;
import android.widget.ListView;

import bankserver.BankServer;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.fragments.ReportsFragment;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;

import java.util.function.BooleanSupplier;

import net.gartavex.exchange.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mobilebank report jobs, run from the drawer's report menu against the stand-in bank server;
 * one job a class, as a second sign-in in one process stops at the loading screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReportsTest {
	BankServer server;

	@Before
	public void startServer() throws Exception {
		server = MobilebankFlow.startServer();
	}

	@After
	public void stopServer() {
		Session.Shut();
		server.stop();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		MbFlow.await(condition);
	}

	/** Signs in, opens the drawer's report menu, taps the entry of the screen and returns that screen. */
	static <T extends Activity> T openReport(String user, String password, Class<T> screen) throws InterruptedException {
		NavigationDrawer home = MobilebankFlow.signIn(user, password);
		((android.support.design.widget.NavigationView) home.findViewById(R.id.nvView)).getMenu()
				.performIdentifierAction(ReportsFragment.ID, 0);
		MobilebankFlow.idle();
		ListView menu = (ListView) home.findViewById(R.id.dynamic_list_menu);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((ServiceMenuItem) menu.getAdapter().getItem(i)).getClazz() == screen) {
				menu.performItemClick(null, i, i);
			}
		}
		return MobilebankFlow.next(home, screen);
	}

	/** Runs one command line on the stand-in as the user, the way the program's screens send it. */
	com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto run(String user, String line) throws Exception {
		synchronized (server) {
			bankserver.Bank.Session session = new bankserver.Bank.Session(null);
			session.user = server.bank().users.get(user);
			bankserver.Call call = new bankserver.Call(server.bank(), session, "1 0 " + line);
			return bankserver.Commands.ALL.get(call.command).run(call);
		}
	}

	/** The list of a screen's (or tab's) list overlay. */
	static ListView rows(android.view.View overlay) {
		return ((com.telvavex.ui.gadget.ListViewOverlay) overlay).getListView();
	}
}
