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
 * mb's standing orders: the list, an order's details and events, and cancelling it.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingOrdersTest extends OrdersFlow {
	@Test
	public void ordersShowWithTheirEventsAndCancel() throws Exception {
		signIn("ali", "ali1234");
		StandingOrderList list = Robolectric.buildActivity(StandingOrderList.class).setup().get();
		list.findViewById(ViewIds.refreshButton).performClick();
		ListView rows = ((ListViewOverlay) list.findViewById(ViewIds.listOverlay)).getList();
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		shadowOf(rows).performItemClick(0);
		StandingOrderInfo info = next(list, StandingOrderInfo.class);
		assertEquals("3", ((LableValue) info.findViewById(ViewIds.successCountValue)).getText2());
		info.findViewById(ViewIds.refreshButton).performClick();
		ListView events = ((ListViewOverlay) info.findViewById(ViewIds.listOverlay)).getList();
		// three transfers made, and the next one waiting
		await(() -> events.getAdapter() != null && events.getAdapter().getCount() == 4);
		shadowOf(events).performItemClick(0);
		StandingEventInfo event = next(info, StandingEventInfo.class);
		assertEquals("D" + "SO-1001-1", ((LableValue) event.findViewById(ViewIds.documentNumberValue)).getText2());

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ChoiceDialog choice = (ChoiceDialog) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
		((android.view.ViewGroup) choice.findViewById(ResourceIds.choiceItemContainer)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_ok_button).performClick();
		await(() -> "Cancelled".equals(server.bank().orders.get("SO-1001").status));
	}
}
