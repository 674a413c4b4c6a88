package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;

import org.junit.Test;

public class MobilebankCardTransferTest extends MobilebankTransfersTest {
	@Test
	public void cardToCardMovesTheAmount() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		long from = cardBalance("9999012000007897");
		long to = cardBalance("9999011000001231");
		TransferOnCard card = openTransfer(home, TransferOnCard.class);
		((ContactComponent) card.findViewById(R.id.contactComponentSource)).setMainContentText("9999012000007897");
		((ContactComponent) card.findViewById(R.id.contactComponentTarget)).setMainContentText("9999011000001231");
		((DigitGroupingTextEdit) card.findViewById(R.id.txtAmount)).setText("700");
		card.findViewById(R.id.btnTransfer).performClick();
		android.app.Dialog security = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextEdit) security.findViewById(R.id.txtPin)).setText("5678");
		((TextEdit) security.findViewById(R.id.txtCvv)).setText("789");
		security.findViewById(R.id.bnExpiresAt).setTag("2709");
		security.findViewById(R.id.DialogPositiveButton).performClick();
		TransferConfirm confirm = MobilebankFlow.next(card, TransferConfirm.class);
		((TextEdit) confirm.findViewById(R.id.txtSecurityKeyD)).setText("1357");
		confirm.findViewById(R.id.btnOK).performClick();
		card.onResume();
		await(() -> cardBalance("9999011000001231") == to + 700);
		assertEquals(from - 700, cardBalance("9999012000007897"));
	}
}
