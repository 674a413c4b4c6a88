/*
 * Card-to-card transfer tests run as sara, built on the transferTo helper. The helper fills the
 * card form and enters PIN, CVV and expiry in the security dialog. It then enters the security key
 * on the confirm screen, waits for the completion box and confirms it. The first test checks that
 * 700 moves between the two cards. The second test transfers to a card once, dismisses the box
 * that follows and adds that card through the cards page. It then transfers again and expects the
 * form to finish with no box left showing, and the card to be stored with Client ownership.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.fragments.CardsFragment;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;

import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.Ownership;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class MobilebankCardTransferTest extends MobilebankTransfersTest {
	@Test
	public void cardToCardMovesTheAmount() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		// Both balances are read before the transfer, so the checks use differences of 700, not
		// absolute values.
		long from = cardBalance("9999012000007897");
		long to = cardBalance("9999011000001231");
		transferTo(home, "9999011000001231");
		// Waits on the target's balance, then checks the source at once, since both are settled by
		// then.
		await(() -> cardBalance("9999011000001231") == to + 700);
		assertEquals(from - 700, cardBalance("9999012000007897"));
	}

	@Test
	public void aCardAddedToTheUsersCardsIsNotOfferedForSavingAfterATransferToIt() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		transferTo(home, "9999011000001231");
		// After the first transfer to a card that is not listed, a box is still showing; its
		// negative button dismisses it.
		ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_negativeButton).performClick();
		// The cards page's add action is fired directly with a RoboMenuItem instead of a tap on a
		// toolbar.
		MobilebankDepositsTest.show(home, CardsFragment.ID).onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		CardAdd add = MobilebankFlow.next(home, CardAdd.class);
		((TextEdit) add.findViewById(R.id.txtNumber)).setText("9999011000001231");
		((TextEdit) add.findViewById(R.id.txtName)).setText("Ali");
		add.findViewById(R.id.btnAdd).performClick();
		// Waits until the repository holds two cards, so the added card is stored before the
		// second transfer.
		await(() -> CardRepository.getCurrent().toArray().size() == 2);
		TransferOnCard card = transferTo(home, "9999011000001231");
		// This time the form finishes and no box is left open after the success box.
		assertTrue(card.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Ownership.Client, CardRepository.getCurrent().get("9999011000001231").getOwnership());
	}

	/** Sends 700 from sara's card to the target card and taps OK on the success box. */
	private static TransferOnCard transferTo(NavigationDrawer home, String target) throws Exception {
		TransferOnCard card = openTransfer(home, TransferOnCard.class);
		((ContactComponent) card.findViewById(R.id.contactComponentSource)).setMainContentText("9999012000007897");
		((ContactComponent) card.findViewById(R.id.contactComponentTarget)).setMainContentText(target);
		((DigitGroupingTextEdit) card.findViewById(R.id.txtAmount)).setText("700");
		card.findViewById(R.id.btnTransfer).performClick();
		android.app.Dialog security = ShadowDialog.getLatestDialog();
		((TextEdit) security.findViewById(R.id.txtPin)).setText("5678");
		((TextEdit) security.findViewById(R.id.txtCvv)).setText("789");
		// The expiry is given as the tag of the bnExpiresAt view, not as typed text.
		security.findViewById(R.id.bnExpiresAt).setTag("2709");
		security.findViewById(R.id.DialogPositiveButton).performClick();
		TransferConfirm confirm = MobilebankFlow.next(card, TransferConfirm.class);
		((TextEdit) confirm.findViewById(R.id.txtSecurityKeyD)).setText("1357");
		confirm.findViewById(R.id.btnOK).performClick();
		// The form is resumed by hand after the confirm screen's OK, before the completion box is
		// awaited.
		card.onResume();
		await(() -> com.ixnolin.mb.MbFlow.shownDialog().contains(card.getString(R.string.frm_transfer_complete_confirm_title)));
		ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
		// The form is returned after the success box, so callers can check whether it finished.
		return card;
	}
}
