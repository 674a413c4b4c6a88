package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import bankserver.BankServer;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.fragments.FundTransferFragment;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;

import java.util.function.BooleanSupplier;

import net.gartavex.exchange.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mobilebank transfer jobs, run from the drawer's transfer menu against the stand-in bank server;
 * one job a class, as a second sign-in in one process stops at the loading screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MobilebankTransfersTest {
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

	long balance(String deposit) {
		return server.bank().deposits.get(deposit).balance;
	}

	/** Opens the drawer's transfer menu, taps the entry of the screen and returns that screen. */
	static <T extends android.app.Activity> T openTransfer(NavigationDrawer home, Class<T> screen) throws InterruptedException {
		return open(home, FundTransferFragment.ID, screen);
	}

	/** Opens a drawer menu (by its item id), taps the entry of the screen and returns that screen. */
	static <T extends android.app.Activity> T open(NavigationDrawer home, int drawerItem, Class<T> screen) throws InterruptedException {
		((android.support.design.widget.NavigationView) home.findViewById(R.id.nvView)).getMenu()
				.performIdentifierAction(drawerItem, 0);
		MobilebankFlow.idle();
		ListView menu = (ListView) home.findViewById(R.id.dynamic_list_menu);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((ServiceMenuItem) menu.getAdapter().getItem(i)).getClazz() == screen) {
				menu.performItemClick(null, i, i);
			}
		}
		return MobilebankFlow.next(home, screen);
	}

	long cardBalance(String pan) {
		return server.bank().cards.get(pan).deposit.balance;
	}
}
