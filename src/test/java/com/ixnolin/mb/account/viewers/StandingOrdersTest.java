/*
 * Robolectric tests reach the standing order list through the home screen's transfer menu after a
 * sign-in. They then exercise listing, detail screens, cancelling, filtering, observer cleanup and
 * incoming events. Each test starts a server and drops the payment repository singletons in
 * @Before, then logs out and stops the server in @After. open does the navigation, rows takes the
 * ListView out of a ListViewOverlay, and row finds an order's position by serial. Data arrives
 * asynchronously, so tests poll with await on adapter state instead of asserting straight after a
 * click.
 */
package com.ixnolin.mb.account.viewers;

import static com.ixnolin.mb.MbFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import app.bank.request.SessionManager;

import bankserver.BankServer;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;
import com.telvavex.ResourceIds;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.ListViewOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * mb's standing orders, run from the home screen's transfer menu against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingOrdersTest {
	private BankServer server;

	@Before
	public void startServer() throws Exception {
		server = MbFlow.startServer();
		// the repositories are the program's singletons: each test starts without the last one's
		MbFlow.forget(app.payment.StandingOrderRepository.class, app.payment.IncomingEventRepository.class, app.payment.StandingEventRepository.class);
	}

	@After
	public void stopServer() {
		SessionManager.logout();
		server.stop();
	}

	/**
	 * Signs in, clicks bA to get the TransferOn menu, then its extra-transfer button to get the
	 * list. The list is returned before any load is awaited, so callers press refresh or another
	 * loader themselves.
	 */
	private static StandingOrderList open(String user, String password) throws Exception {
		Square square = MbFlow.signIn(user, password);
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = MbFlow.next(square, TransferOn.class);
		menu.findViewById(ViewIds.transferExtraButton).performClick();
		return MbFlow.next(menu, StandingOrderList.class);
	}

	private static ListView rows(android.app.Activity screen, int overlay) {
		// overlay is the id of a ListViewOverlay in screen; its inner ListView is what adapters
		// and click shadows act on.
		return ((ListViewOverlay) screen.findViewById(overlay)).getList();
	}

	/** The row that shows the order with this serial. */
	private static int row(ListView rows, String serial) {
		// Searches by serial rather than trusting a fixed order of rows.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((app.payment.StandingOrder) rows.getAdapter().getItem(i)).getSerial().equals(serial))
				return i;
		}
		// An absent serial fails the test, with the serial as the message.
		throw new AssertionError(serial);
	}

	@Test
	public void ordersShowWithTheirEventsAndCancel() throws Exception {
		StandingOrderList list = open("sara", "Sara#5678");
		list.findViewById(ViewIds.refreshButton).performClick();
		ListView rows = rows(list, ViewIds.listOverlay);
		// The adapter is checked for null first, since it may not be set before the first load
		// ends.
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Opening SO-0902 must show a success count of 6, and the info screen must list 6 events
		// after its refresh.
		shadowOf(rows).performItemClick(row(rows, "SO-0902"));
		StandingOrderInfo info = MbFlow.next(list, StandingOrderInfo.class);
		assertEquals("6", ((LableValue) info.findViewById(ViewIds.successCountValue)).getText2());
		info.findViewById(ViewIds.refreshButton).performClick();
		ListView events = rows(info, ViewIds.listOverlay);
		await(() -> events.getAdapter() != null && events.getAdapter().getCount() == 6);
		shadowOf(events).performItemClick(0);
		StandingEventInfo event = MbFlow.next(info, StandingEventInfo.class);
		// Document numbers of this order's events start with DSO-0902-, the serial with a leading
		// D.
		assertTrue(((LableValue) event.findViewById(ViewIds.documentNumberValue)).getText2().startsWith("DSO-0902-"));

		// The long click on SO-1002, its first choice and then OK cancel the order. The server
		// records "Cancelled", while the client's item reads "CANCELLED" after a refresh, so the
		// two checks expect different spellings.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, row(rows, "SO-1002"), 0);
		ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(ResourceIds.choiceItemContainer);
		choices.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_ok_button).performClick();
		await(() -> "Cancelled".equals(server.bank().orders.get("SO-1002").status));
		list.findViewById(ViewIds.refreshButton).performClick();
		await(() -> "CANCELLED".equals(((app.payment.StandingOrder) rows.getAdapter().getItem(row(rows, "SO-1002"))).getStatus()));

		list.findViewById(ViewIds.addButton).performClick();
		// Add is checked only through the intent it starts, which must name TransferDposSOT.
		assertEquals(TransferDposSOT.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void secondOrderListsItsOwnEventsAfterAnotherOrdersEventsWereShown() throws Exception {
		// Auto exchange is turned on for this test only; the finally block turns it off even if an
		// assertion fails.
		com.ixnolin.mb.AppSettings.setAutoExchange(true);
		try {
			StandingOrderList list = open("sara", "Sara#5678");
			list.findViewById(ViewIds.refreshButton).performClick();
			ListView rows = rows(list, ViewIds.listOverlay);
			await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
			shadowOf(rows).performItemClick(row(rows, "SO-0902"));
			StandingOrderInfo first = MbFlow.next(list, StandingOrderInfo.class);
			ListView firstEvents = rows(first, ViewIds.listOverlay);
			// No refresh is clicked on the info screen here; the six events are awaited directly.
			await(() -> firstEvents.getAdapter() != null && firstEvents.getAdapter().getCount() == 6);
			// The second order is then opened from the same list, after returning from the first.
			first.onBackPressed();
			shadowOf(rows).performItemClick(row(rows, "SO-1002"));
			StandingOrderInfo second = MbFlow.next(list, StandingOrderInfo.class);
			ListView events = rows(second, ViewIds.listOverlay);
			// SO-1002's screen must show its own single event, not the six left from SO-0902.
			await(() -> events.getAdapter() != null && events.getAdapter().getCount() == 1);
		} finally {
			com.ixnolin.mb.AppSettings.setAutoExchange(false);
		}
	}

	@Test
	public void filterNeedsOneValueThenAsksTheServer() throws Exception {
		StandingOrderList list = open("sara", "Sara#5678");
		// loaded first: the filter's replies then name orders the list already holds
		list.findViewById(ViewIds.refreshButton).performClick();
		ListView rows = rows(list, ViewIds.listOverlay);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		list.findViewById(ViewIds.filterButton).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		// Submitting the filter with nothing filled must show the lv message rather than query.
		filter.findViewById(ViewIds.h).performClick();
		assertTrue(MbFlow.shownDialog().contains(list.getString(ResourceIds3.lv)));
		// by amount alone: the empty deposit field names no deposit
		((DigitGroupingTextEdit) filter.findViewById(ViewIds.eG)).setText("800000");
		filter.findViewById(ViewIds.h).performClick();
		// An amount of 800000 alone narrows the list to SO-1002.
		await(() -> rows.getAdapter().getCount() == 1);
		assertEquals("SO-1002", ((app.payment.StandingOrder) rows.getAdapter().getItem(0)).getSerial());
		// by a deposit no order draws on: nothing, shown as an empty list
		list.findViewById(ViewIds.filterButton).performClick();
		filter = ShadowDialog.getLatestDialog();
		((AutoCompleteTextView) filter.findViewById(ViewIds.ff)).setTextValue("0201-810-9988776-02");
		filter.findViewById(ViewIds.h).performClick();
		com.ixnolin.mb.ui.Footer footer = (com.ixnolin.mb.ui.Footer) list.findViewById(ViewIds.panoFooter);
		// Waits for the footer to turn invalid before checking that the overlay shows its message
		// instead of rows.
		await(() -> !footer.isValid());
		assertTrue(((ListViewOverlay) list.findViewById(ViewIds.listOverlay)).isMessageShown());
	}

	@Test
	public void aClosedListIsNoLongerToldOfOrdersOrEvents() throws Exception {
		StandingOrderList list = open("sara", "Sara#5678");
		// Observer counts are taken while the list is open. Then a second list built from the same
		// intent goes through its whole lifecycle, and the counts must return to these values, so
		// a destroyed list removes every observer it added.
		int orders = app.payment.StandingOrderRepository.getInstance().countObservers();
		int events = app.payment.IncomingEventRepository.getInstance().countObservers();
		org.robolectric.Robolectric.buildActivity(StandingOrderList.class, list.getIntent()).setup().pause().stop().destroy();
		assertEquals(orders, app.payment.StandingOrderRepository.getInstance().countObservers());
		assertEquals(events, app.payment.IncomingEventRepository.getInstance().countObservers());
	}

	@Test
	public void incomingEventsShowTheirDetails() throws Exception {
		StandingOrderList list = open("sara", "Sara#5678");
		// The click on cJ must fill the list in overlay da with incoming events.
		list.findViewById(ViewIds.cJ).performClick();
		ListView rows = rows(list, ViewIds.da);
		// the program asks for the events of 1380..1395 (2001..2016): the six of SO-0902
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
		shadowOf(rows).performItemClick(0);
		IncomingEventInfo info = MbFlow.next(list, IncomingEventInfo.class);
		// An event's details show the serial of the order it came from.
		assertEquals("SO-0902", ((LableValue) info.findViewById(ViewIds.order_serial)).getText2());
	}

	@Test
	public void incomingEventsFilterByJalaliDates() throws Exception {
		// Set before open, so the screens start in Persian.
		com.ixnolin.mb.AppSettings.setLanguage(com.telvavex.Language.Persian);
		StandingOrderList list = open("sara", "Sara#5678");
		filterEvents(list);
		ListView rows = rows(list, ViewIds.da);
		await(() -> rows.getAdapter() != null);
		// Two events fall in the range, and the second row belongs to SO-1001.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("SO-1001", ((app.payment.IncomingEvent) rows.getAdapter().getItem(1)).getOrderSerial());
		// the same range again lists the same events, now held
		android.widget.ListAdapter first = rows.getAdapter();
		filterEvents(list);
		// Waits for a new adapter object, since a count alone would already match the first
		// adapter.
		await(() -> rows.getAdapter() != first);
		assertEquals(2, rows.getAdapter().getCount());
	}

	/** Persian screens pick Jalali days: 1402-11-01..1402-12-25 is 2024-01-21..2024-03-15. */
	private static void filterEvents(StandingOrderList list) {
		list.findViewById(ViewIds.cF).performClick();
		Dialog range = ShadowDialog.getLatestDialog();
		// Uses the date picker helper of MbDepositsTest for both ends of the range.
		MbDepositsTest.pick(range.findViewById(ViewIds.startDateButton), 1402, 11, 1);
		MbDepositsTest.pick(range.findViewById(ViewIds.endDateButton), 1402, 12, 25);
		range.findViewById(ViewIds.okButton).performClick();
	}
}
