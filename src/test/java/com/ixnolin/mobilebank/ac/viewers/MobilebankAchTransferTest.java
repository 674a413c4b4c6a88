/*
 * Drives the ACH transfer form as sara, from her deposit to an IBAN at another bank. A first tap
 * with the target empty must start no screen. A second tap, with the target and name filled in,
 * goes through the confirm screen. The test then waits for the source balance to drop by the
 * amount and for a booking that names the target.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;

import org.junit.Test;

public class MobilebankAchTransferTest extends MobilebankTransfersTest {
	/** An ACH to another bank's IBAN leaves the source only. */
	@Test
	public void achToAnIbanMovesTheAmount() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		long from = balance("0201-810-9988776-02");
		TransferDposACH ach = openTransfer(home, TransferDposACH.class);
		((ContactComponent) ach.findViewById(R.id.contactComponentSource)).setMainContentText("201-810-9988776-2");
		ContactComponent target = (ContactComponent) ach.findViewById(R.id.contactComponentTarget);
		((DigitGroupingTextEdit) ach.findViewById(R.id.txtAmount)).setText("2500");
		ach.findViewById(R.id.btnTransfer).performClick();
		MobilebankFlow.idle();
		assertNull("an empty IBAN is refused before anything is sent", org.robolectric.Shadows.shadowOf(ach).getNextStartedActivity());
		// The same form is reused after the refused attempt, with only the target and name added.
		target.setMainContentText("120570000000000000000001");
		((TextEdit) ach.findViewById(R.id.txtName)).setText("Ali Rahimi");
		ach.findViewById(R.id.btnTransfer).performClick();
		TransferConfirm confirm = MobilebankFlow.next(ach, TransferConfirm.class);
		confirm.findViewById(R.id.btnOK).performClick();
		// The form is resumed by hand after OK on the confirm screen, and the balance is then
		// awaited rather than read at once.
		ach.onResume();
		await(() -> balance("0201-810-9988776-02") == from - 2500);
		// The booking names the target as IR followed by the digits typed into the field, so the
		// field takes the IBAN without its prefix.
		assertTrue(server.bank().deposits.get("0201-810-9988776-02").entries.stream()
				.anyMatch(e -> e.description.equals("Transfer to IR120570000000000000000001")));
	}
}
