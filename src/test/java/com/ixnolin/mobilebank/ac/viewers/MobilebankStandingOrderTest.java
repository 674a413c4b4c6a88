package com.ixnolin.mobilebank.ac.viewers;

import android.view.View;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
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
		TransferDposSOT sot = openTransfer(home, TransferDposSOT.class);
		((ContactComponent) sot.findViewById(R.id.contactComponentSource)).setMainContentText("201-810-9988776-2");
		((ContactComponent) sot.findViewById(R.id.contactComponentTarget)).setMainContentText("0201-810-3452871-01");
		((DigitGroupingTextEdit) sot.findViewById(R.id.txtAmount)).setText("250000");
		((TextEdit) sot.findViewById(R.id.txtTermSize)).setText("1");
		((TextEdit) sot.findViewById(R.id.txtCount)).setText("4");
		sot.findViewById(R.id.btnStartsAt).performClick();
		View ok = ShadowDialog.getLatestDialog().findViewById(R.id.dateChooser_positiveButton);
		View chooser = ok;
		while (!(chooser instanceof DateChooser)) {
			chooser = (View) chooser.getParent();
		}
		((DateChooser) chooser).setYear(((DateChooser) chooser).getYear() + 1);
		ok.performClick();
		sot.findViewById(R.id.btnTransfer).performClick();
		TransferConfirm confirm = MobilebankFlow.next(sot, TransferConfirm.class);
		confirm.findViewById(R.id.btnOK).performClick();
		sot.onResume();
		// the order starts on the Jalali day chosen
		java.util.Date start = ((java.util.Calendar) sot.findViewById(R.id.btnStartsAt).getTag()).getTime();
		await(() -> server.bank().users.get("sara").orders.stream().anyMatch(o -> o.amount == 250000
				&& o.count == 4 && o.destination.equals("0201-810-3452871-01") && o.start.equals(start)));
	}
}
