package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.Language;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.choosers.DateChooser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MobilebankStandingOrderTest extends MobilebankTransfersTest {
	@Test
	public void standingOrderIsRegistered() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		TransferDposSOT sot = filled(openTransfer(home, TransferDposSOT.class));
		// no start date: refused
		sot.findViewById(R.id.btnTransfer).performClick();
		assertTrue(MbFlow.shownDialog().contains(MbFlow.plain(sot.getString(R.string.from_date_empty))));
		startIn(sot, 1);
		sot.findViewById(R.id.btnTransfer).performClick();
		TransferConfirm confirm = MobilebankFlow.next(sot, TransferConfirm.class);
		confirm.findViewById(R.id.btnOK).performClick();
		sot.onResume();
		// the order starts on the Jalali day chosen
		java.util.Date start = ((java.util.Calendar) sot.findViewById(R.id.btnStartsAt).getTag()).getTime();
		// the stand-in adds the order on its own thread, under its lock
		await(() -> { synchronized (server) { return server.bank().users.get("sara").orders.stream().anyMatch(o -> o.amount == 250000
				&& o.count == 4 && o.destination.equals("0201-810-3452871-01") && o.start.equals(start)); } });
		// a serial of its own: the three seeded orders stay
		assertEquals(4, server.bank().orders.size());
		// in English (Gregorian days) a start date of today is refused
		AppConfig.setLanguage(Language.English);
		com.ixnolin.mb.App.getCurrent().forceLocale();
		sot = filled(openTransfer(home, TransferDposSOT.class));
		startIn(sot, 0);
		sot.findViewById(R.id.btnTransfer).performClick();
		assertTrue(MbFlow.shownDialog().contains(sot.getString(R.string.DateRangeFilter_StartDateAfterNowDate_InvalidDate)));
		// and a future one is taken to the confirmation
		sot = filled(openTransfer(home, TransferDposSOT.class));
		startIn(sot, 1);
		sot.findViewById(R.id.btnTransfer).performClick();
		MobilebankFlow.next(sot, TransferConfirm.class);
	}

	private static TransferDposSOT filled(TransferDposSOT sot) {
		((ContactComponent) sot.findViewById(R.id.contactComponentSource)).setMainContentText("201-810-9988776-2");
		((ContactComponent) sot.findViewById(R.id.contactComponentTarget)).setMainContentText("0201-810-3452871-01");
		((DigitGroupingTextEdit) sot.findViewById(R.id.txtAmount)).setText("250000");
		((TextEdit) sot.findViewById(R.id.txtTermSize)).setText("1");
		((TextEdit) sot.findViewById(R.id.txtCount)).setText("4");
		return sot;
	}

	/** Picks today's day that many years on as the start. */
	private static void startIn(TransferDposSOT sot, int years) {
		sot.findViewById(R.id.btnStartsAt).performClick();
		View ok = ShadowDialog.getLatestDialog().findViewById(R.id.dateChooser_positiveButton);
		View chooser = ok;
		while (!(chooser instanceof DateChooser)) {
			chooser = (View) chooser.getParent();
		}
		((DateChooser) chooser).setYear(((DateChooser) chooser).getYear() + years);
		ok.performClick();
	}
}
