/*
 * Drives the information desk under Robolectric: each test signs in, opens the desk from the home
 * screen's pager, follows one menu entry to a list screen and checks what the server fills it
 * with. The static helpers openDesk, open, awaitList and openRow chain screens by clicking a view
 * and taking the activity that click started, and MbLoansTest reuses them for the loan plans.
 * Every test gets a new server and cleared record caches in signIn, and logs out before stop()
 * shuts that server down.
 */
package com.ixnolin.mb.account.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import app.bank.request.SessionManager;
import app.payment.IbanRepository;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ListViewOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;

/**
 * The mb information desk: its menu opens each screen, which reads the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MbInfoDeskTest {
	/**
	 * Held only so stop() can shut down the server that signIn started.
	 */
	private BankServer server;

	@Before
	public void signIn() throws Exception {
		// each test starts with fresh record caches
		MbFlow.forget(app.payment.BranchInfoRepository.class,
				app.payment.InterestPlanRepository.class, IbanRepository.class);
		server = MbFlow.startServer();
	}

	@After
	public void stop() {
		// Logging out first ends the session, so the next test's sign-in does not find one left
		// over.
		SessionManager.logout();
		server.stop();
	}

	static void idle() throws InterruptedException {
		MbFlow.idle();
	}

	/** Signs in and opens the information desk from the home screen's menu page. */
	static InfoDesk openDesk() throws Exception {
		Square home = MbFlow.signIn("ali", "ali1234");
		// Flips the pager to pages 0, 1, 2 and so on, idling after each so the page gets laid out,
		// until the desk's entry view can be found.
		for (int page = 0; home.findViewById(ViewIds.bj) == null; page++) {
			home.getPager().setCurrentItem(page);
			idle();
		}
		home.findViewById(ViewIds.bj).performClick();
		return MbFlow.next(home, InfoDesk.class);
	}

	/**
	 * Clicks the view and returns the screen that click started, as the given class; MbLoansTest
	 * reuses it to reach the loan plans.
	 */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) throws Exception {
		from.findViewById(viewId).performClick();
		return MbFlow.next(from, expected);
	}

	/** Runs the looper until the list shows something. */
	static ListView awaitList(ListViewOverlay overlay) throws InterruptedException {
		// Idles at most 150 times while the adapter is missing or empty; the list is returned even
		// if it is still empty, so callers assert the count themselves.
		for (int i = 0; i < 150 && (overlay.getList().getAdapter() == null || overlay.getList().getAdapter().getCount() == 0); i++)
			idle();
		return overlay.getList();
	}

	static <T extends Activity> T openRow(Activity from, ListView list, int row, Class<T> expected) throws Exception {
		shadowOf(list).performItemClick(row);
		return MbFlow.next(from, expected);
	}

	@Test
	public void currencyRatesFromTheServer() throws Exception {
		InfoDesk desk = openDesk();
		CurrencyRateList rates = open(desk, ViewIds.desk_first_item, CurrencyRateList.class);
		rates.findViewById(ViewIds.refreshButton).performClick();
		// The test treats the refresh button's return to enabled as the end of the load, waiting
		// at most 150 idles.
		for (int i = 0; i < 150 && !rates.refreshButton.isEnabled(); i++)
			idle();
		ListView list = rates.listOverlay.getList();
		// The server's currency rates come out as exactly four rows.
		assertEquals(4, list.getAdapter().getCount());
		openRow(rates, list, 0, CurrencyRateItem.class);
		open(rates, ViewIds.settingsButton, CurrencyList.class);
	}

	@Test
	public void interestPlansFromTheServer() throws Exception {
		InfoDesk desk = openDesk();
		InterestPlanList plans = open(desk, ViewIds.desk_second_item, InterestPlanList.class);
		plans.findViewById(ViewIds.refresh_button).performClick();
		ListView list = awaitList(plans.listOverlay);
		// More than one plan is needed because row 1, the second, is opened next.
		assertTrue(list.getAdapter().getCount() > 1);
		openRow(plans, list, 1, InterestPlanItem.class);
	}

	@Test
	public void branchesSearchedAtTheServer() throws Exception {
		InfoDesk desk = openDesk();
		BranchInfoList branches = open(desk, ViewIds.desk_fourth_item, BranchInfoList.class);
		branches.findViewById(ViewIds.stripRefreshButton).performClick();
		ListView list = awaitList(branches.listOverlay);
		assertEquals(4, list.getAdapter().getCount());
		branches.findViewById(ViewIds.stripSearchButton).performClick();
		// The search button shows a dialog, and the latest dialog takes the search text.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((TextEdit) dialog.findViewById(ViewIds.textInput)).setText("isfahan");
		dialog.findViewById(ViewIds.okButton).performClick();
		// The filtered result replaces the four rows; the loop waits while the count is still 4,
		// and the assertion expects the single branch matching the search.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 4; i++)
			idle();
		assertEquals(1, list.getAdapter().getCount());
		openRow(branches, list, 0, BranchInfoItem.class);
		branches.findViewById(ViewIds.stripClearButton).performClick();
		// No idling before this check: clearing the search brings the four rows back at once.
		assertEquals(4, branches.listOverlay.getList().getAdapter().getCount());
	}

	@Test
	public void ibanLookedUpAndListed() throws Exception {
		InfoDesk desk = openDesk();
		GetIban ibans = open(desk, ViewIds.desk_fifth_item, GetIban.class);
		IbanAdd add = open(ibans, ViewIds.addIbanButton, IbanAdd.class);
		add.findViewById(ViewIds.addButton).performClick();
		// Adding with both fields empty is refused, so the screen stays open.
		assertFalse(add.isFinishing());
		((TextEdit) add.findViewById(ViewIds.numberEdit)).setText("0201-810-9988776-02");
		((TextEdit) add.findViewById(ViewIds.titleEdit)).setText("Sara");
		add.findViewById(ViewIds.addButton).performClick();
		for (int i = 0; i < 150 && !add.isFinishing(); i++)
			idle();
		assertTrue(add.isFinishing());
		// The new entry is the repository's first record, and its IBAN is the string asserted here
		// for the typed deposit number.
		assertEquals("IR430990000201810998877602", ((app.payment.Iban) IbanRepository.getInstance().getRecords().get(0)).getIban());
	}

	@Test
	public void plansBranchesAndIbansRemovedFromTheirMenus() throws Exception {
		InfoDesk desk = openDesk();
		InterestPlanList plans = open(desk, ViewIds.desk_second_item, InterestPlanList.class);
		plans.findViewById(ViewIds.refresh_button).performClick();
		ListView list = awaitList(plans.listOverlay);
		Object plan = list.getAdapter().getItem(0);
		// Calls the long-click listener directly for row 0 with no view to bring up the row's
		// menu; Remove is then chosen and the confirmation is OK'd.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		MbDepositsTest.choose("Remove");
		MbLoansTest.ok();
		// The removed row's own object must be gone from the repository's records.
		assertFalse(app.payment.InterestPlanRepository.getInstance().getRecords().contains(plan));

		BranchInfoList branches = open(desk, ViewIds.desk_fourth_item, BranchInfoList.class);
		branches.findViewById(ViewIds.stripRefreshButton).performClick();
		list = awaitList(branches.listOverlay);
		Object branch = list.getAdapter().getItem(0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		MbDepositsTest.choose("Remove");
		MbLoansTest.ok();
		assertFalse(app.payment.BranchInfoRepository.getInstance().getRecords().contains(branch));

		GetIban ibans = open(desk, ViewIds.desk_fifth_item, GetIban.class);
		IbanAdd add = open(ibans, ViewIds.addIbanButton, IbanAdd.class);
		((TextEdit) add.findViewById(ViewIds.numberEdit)).setText("0201-810-9988776-02");
		((TextEdit) add.findViewById(ViewIds.titleEdit)).setText("Sara");
		add.findViewById(ViewIds.addButton).performClick();
		for (int i = 0; i < 150 && !add.isFinishing(); i++)
			idle();
		// Back on GetIban, the list shows the one IBAN just added, which is then removed the same
		// way.
		list = awaitList((ListViewOverlay) ibans.findViewById(ViewIds.listOverlay));
		assertEquals(1, list.getAdapter().getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		MbDepositsTest.choose("Remove");
		MbLoansTest.ok();
		// After the removal the repository holds no IBAN at all, since signIn cleared its cache.
		assertEquals(0, IbanRepository.getInstance().getRecords().size());
	}
}
