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
 * mb's standing orders seen by the owner of their target: the filter and the incoming events.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingEventsTest extends OrdersFlow {
	@Test
	public void filterNeedsOneValueThenAsksTheServer() throws Exception {
		signIn("sara", "Sara#5678");
		StandingOrderList list = Robolectric.buildActivity(StandingOrderList.class).setup().get();
		list.findViewById(ViewIds.filterButton).performClick();
		android.app.Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(ViewIds.h).performClick();
		assertEquals(list.getString(com.ixnolin.mb.ResourceIds3.lv), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_message)).getText().toString());
		((com.telvavex.android.widget.specific.DigitGroupingTextEdit) filter.findViewById(ViewIds.eG)).setText("800000");
		((com.telvavex.android.widget.AutoCompleteTextView) filter.findViewById(ViewIds.ff)).setTextValue("0201-700-5544332-02");
		filter.findViewById(ViewIds.h).performClick();
		ListView rows = ((ListViewOverlay) list.findViewById(ViewIds.listOverlay)).getList();
		await(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("SO-1002", ((app.payment.StandingOrder) rows.getAdapter().getItem(0)).getSerial());
	}

	@Test
	public void incomingEventsShowTheirDetails() throws Exception {
		signIn("sara", "Sara#5678");
		StandingOrderList list = Robolectric.buildActivity(StandingOrderList.class).setup().get();
		list.findViewById(ViewIds.cJ).performClick();
		ListView rows = ((ListViewOverlay) list.findViewById(ViewIds.da)).getList();
		// the program asks for the events of 1380..1395 (2001..2016): the six of SO-0902
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
		shadowOf(rows).performItemClick(0);
		IncomingEventInfo info = next(list, IncomingEventInfo.class);
		assertEquals("SO-0902", ((LableValue) info.findViewById(ViewIds.order_serial)).getText2());
	}
}
