package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;

import net.gartavex.objectmodel.StandingOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Standing orders: the orders to others (filter, details, events, cancel) and the transfers to
 * the user's own deposits.
 */
public class StandingOrdersReportTest extends ReportsTest {
	private static <T extends Fragment> T tab(android.support.v4.app.FragmentActivity screen, Class<T> type) {
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment))
				return type.cast(fragment);
		}
		throw new AssertionError(type.getName());
	}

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
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogPositiveButton).performClick();
		assertTrue(MbFlow.shownDialog().contains(com.telvavex.ui.font.FontHelper.fixText(list.getString(R.string.tosan_mb_filters_validate_any))));

		shadowOf(list).clickMenuItem(R.id.action_refresh);
		ListView orders = rows(tab(list, StandingOrderList.ToOthers.class).getView().findViewById(R.id.loListViewOverlay));
		await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
		shadowOf(orders).performItemClick(row(orders, "SO-0902"));
		StandingOrderInfo info = MobilebankFlow.next(list, StandingOrderInfo.class);
		shadowOf(info).clickMenuItem(R.id.action_refresh);
		ListView events = rows(tab(info, StandingOrderInfo.StandingOrderTransactions.class).getView().findViewById(R.id.loListViewOverlay));
		await(() -> events.getAdapter() != null && events.getAdapter().getCount() == 6);
		shadowOf(events).performItemClick(0);
		MobilebankFlow.next(info, StandingEventInfo.class);

		orders.getOnItemLongClickListener().onItemLongClick(orders, null, row(orders, "SO-1002"), 0);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_menuview_listView)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
		await(() -> "Cancelled".equals(server.bank().orders.get("SO-1002").status));

		ListView incoming = rows(tab(list, StandingOrderList.ToMyself.class).getView().findViewById(R.id.loListViewOverlay));
		// the second tab: transfers into the user's own deposits
		((android.support.design.widget.TabLayout) list.findViewById(R.id.tablayout)).getTabAt(1).select();
		MobilebankFlow.idle();
		shadowOf(list).clickMenuItem(R.id.action_refresh);
		await(() -> incoming.getAdapter() != null && incoming.getAdapter().getCount() == 9);
		shadowOf(incoming).performItemClick(0);
		MobilebankFlow.next(list, IncomingEventInfo.class);
	}
}
