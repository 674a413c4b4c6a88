/*
 * Sends an RTGS transfer from the signed-in user's deposit to an IBAN and checks that the
 * server-side balance of that deposit drops by exactly the amount sent. The per-test server,
 * openTransfer, balance and await all come from the base class.
 */
package com.ixnolin.mobilebank.ac.viewers;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;

import org.junit.Test;

public class MobilebankRtgsTransferTest extends MobilebankTransfersTest {
	@Test
	public void rtgsToAnIbanMovesTheAmount() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("ali", "ali1234");
		// Reads the balance from the server's own deposit record, which is keyed in a different
		// number format from the one typed into the screen.
		long from = balance("0201-700-1122334-01");
		TransferDposRTG rtg = openTransfer(home, TransferDposRTG.class);
		((ContactComponent) rtg.findViewById(R.id.contactComponentSource)).setMainContentText("201-700-1122334-1");
		((ContactComponent) rtg.findViewById(R.id.contactComponentTarget)).setMainContentText("120570000000000000000002");
		((TextEdit) rtg.findViewById(R.id.txtNameFrst)).setText("Reza");
		((TextEdit) rtg.findViewById(R.id.txtNameLast)).setText("Amini");
		((DigitGroupingTextEdit) rtg.findViewById(R.id.txtAmount)).setText("160000000");
		rtg.findViewById(R.id.btnTransfer).performClick();
		TransferConfirm confirm = MobilebankFlow.next(rtg, TransferConfirm.class);
		confirm.findViewById(R.id.btnOK).performClick();
		rtg.onResume();
		// Polls until the server balance equals the start balance minus 160000000; for example, a
		// start of 500000000 must reach 340000000.
		await(() -> balance("0201-700-1122334-01") == from - 160000000);
	}
}
