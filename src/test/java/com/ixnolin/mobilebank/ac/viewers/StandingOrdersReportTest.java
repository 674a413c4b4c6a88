/*
 * Walks through the standing-order report in order. It checks that an empty filter is refused,
 * that a minimum-amount filter narrows the list, and that a refresh brings back the full list. It
 * then opens one order's details and event list, cancels another order from its long-press menu,
 * and filters the incoming tab. tab finds a fragment of the requested class among the activity's
 * support fragments, and row finds an order's position by serial, so the checks do not depend on
 * list order. Each network step is followed by an await on the adapter count, because responses
 * arrive asynchronously.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.telvavex.android.widget.TextEdit;

import net.gartavex.objectmodel.StandingOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Standing orders: the orders to others (filter, details, events, cancel) and the transfers to
 * the user's own deposits.
 */
public class StandingOrdersReportTest extends ReportsTest {
	/**
	 * Returns the first attached fragment of that class, and throws an AssertionError naming the
	 * class if none is attached, so a missing tab fails the test at once.
	 */
	private static <T extends Fragment> T tab(android.support.v4.app.FragmentActivity screen, Class<T> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment))
				return type.cast(fragment);
		}
		throw new AssertionError(type.getName());
	}

	/**
	 * A linear search by serial over the adapter; an absent serial throws an AssertionError
	 * instead of returning -1, so callers can use the result directly as a position.
	 */
	private static int row(ListView rows, String serial) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((StandingOrder) rows.getAdapter().getItem(i)).getSerial().equals(serial))
				return i;
		}
		throw new AssertionError(serial);
	}

	@Test
	public void ordersShowWithEventsCancelAndIncoming() throws Exception {
		StandingOrderList list = openReport("sara", "Sara#5678", StandingOrderList.class);
		// a filter with nothing in it is refused before anything is sent
		shadowOf(list).clickMenuItem(R.id.action_filter);
		Dialog filter = ShadowDialog.getLatestDialog();
		// Confirming the filter with every field empty must raise the validation dialog.
		filter.findViewById(R.id.DialogPositiveButton).performClick();
		assertTrue(MbFlow.shownDialog().contains(list.getString(R.string.tosan_mb_filters_validate_any)));
		// a minimum amount lists SO-1002 (1,000,000) and not SO-0902 (750,000)
		((TextEdit) filter.findViewById(R.id.txtMinAmount)).setText("900000");
		filter.findViewById(R.id.DialogPositiveButton).performClick();
		ListView orders = rows(tab(list, StandingOrderList.ToOthers.class).getView().findViewById(R.id.loListViewOverlay));
		// The adapter is checked for null first, because it may not be set before the response
		// arrives.
		await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
		assertEquals(0, row(orders, "SO-1002"));

		shadowOf(list).clickMenuItem(R.id.action_refresh);
		// After the refresh the minimum-amount filter no longer holds the list to one row: both
		// orders come back, giving a count of 2.
		await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
		shadowOf(orders).performItemClick(row(orders, "SO-0902"));
		StandingOrderInfo info = MobilebankFlow.next(list, StandingOrderInfo.class);
		shadowOf(info).clickMenuItem(R.id.action_refresh);
		ListView events = rows(tab(info, StandingOrderInfo.StandingOrderTransactions.class).getView().findViewById(R.id.loListViewOverlay));
		// Waits for the six events the server holds for the chosen order before the first one is
		// opened.
		await(() -> events.getAdapter() != null && events.getAdapter().getCount() == 6);
		shadowOf(events).performItemClick(0);
		StandingEventInfo event = MobilebankFlow.next(info, StandingEventInfo.class);
		// the bank's "Done" shows as its label
		assertEquals("انجام‌شده", MbFlow.plain(((com.telvavex.ui.gadget.LableValue) event.findViewById(R.id.aaStatus)).getText2()));

		// Calls the long-click listener directly, with a null view, at the position found by
		// serial.
		orders.getOnItemLongClickListener().onItemLongClick(orders, null, row(orders, "SO-1002"), 0);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_menuview_listView)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
		// The cancel is checked on the server's own order record, whose status must become
		// "Cancelled".
		await(() -> "Cancelled".equals(server.bank().orders.get("SO-1002").status));

		// The ToMyself tab's list is looked up before that tab is shown.
		ListView incoming = rows(tab(list, StandingOrderList.ToMyself.class).getView().findViewById(R.id.loListViewOverlay));
		// the second tab: transfers into the user's own deposits
		((android.support.design.widget.TabLayout) list.findViewById(R.id.tablayout)).getTabAt(1).select();
		MobilebankFlow.idle();
		shadowOf(list).clickMenuItem(R.id.action_refresh);
		await(() -> incoming.getAdapter() != null && incoming.getAdapter().getCount() == 9);
		// the amount typed is grouped ("1,000,000"): only SO-1001's three transfers of 2,000,000 reach it (SO-1002 made none yet)
		shadowOf(list).clickMenuItem(R.id.action_filter);
		filter = ShadowDialog.getLatestDialog();
		((TextEdit) filter.findViewById(R.id.txtMinAmount)).setText("1000000");
		filter.findViewById(R.id.DialogPositiveButton).performClick();
		// The adapter is already set from the unfiltered load, so only the count is awaited.
		await(() -> incoming.getAdapter().getCount() == 3);
		shadowOf(incoming).performItemClick(0);
		MobilebankFlow.next(list, IncomingEventInfo.class);
	}
}
