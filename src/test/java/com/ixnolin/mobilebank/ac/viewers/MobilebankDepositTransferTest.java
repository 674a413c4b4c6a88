/*
 * Deposit-to-deposit (NFT) transfer tests as sara, through the fill helper, which sets the source,
 * the target deposit and the amount, then taps Transfer. The first test confirms with 1500 and
 * checks that the target gains and the source loses that amount. The second test asks for one more
 * than the source balance and waits for the bank's amount refusal in a dialog.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;

import org.junit.Test;

public class MobilebankDepositTransferTest extends MobilebankTransfersTest {
	@Test
	public void depositToDepositMovesTheAmount() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		long from = balance("0201-810-9988776-02");
		long to = balance("0201-810-3452871-01");
		// fill only taps Transfer, so the test itself moves on to the confirm screen.
		TransferDposNFT nft = fill(home, "1500");
		TransferConfirm confirm = MobilebankFlow.next(nft, TransferConfirm.class);
		confirm.findViewById(R.id.btnOK).performClick();
		// The form is resumed by hand after OK, and the target's balance is then awaited.
		nft.onResume();
		await(() -> balance("0201-810-3452871-01") == to + 1500);
		assertEquals(from - 1500, balance("0201-810-9988776-02"));
	}

	@Test
	public void anAmountAboveTheBalanceSaysWhy() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
		// One above the source's current balance, so the amount cannot be covered.
		TransferDposNFT nft = fill(home, String.valueOf(balance("0201-810-9988776-02") + 1));
		// the bank refuses the amount when the form asks for the confirmation
		await(() -> MbFlow.shownDialog().contains(MobilebankFlow.errorText(nft, "common|amountconstrainviolation")));
	}

	/** Fills the NFT form with the amount from sara's deposit to ali's and presses Transfer. */
	private static TransferDposNFT fill(NavigationDrawer home, String amount) throws Exception {
		TransferDposNFT nft = openTransfer(home, TransferDposNFT.class);
		((ContactComponent) nft.findViewById(R.id.contactComponentSource)).setMainContentText("201-810-9988776-2");
		((ContactComponent) nft.findViewById(R.id.contactComponentTarget)).setMainContentText("0201-810-3452871-01");
		((DigitGroupingTextEdit) nft.findViewById(R.id.txtAmount)).setText(amount);
		// Returns right after the tap without waiting; callers either move to the confirm screen
		// or wait for the refusal.
		nft.findViewById(R.id.btnTransfer).performClick();
		return nft;
	}
}
