/*
 * Contact and deposit pickers in the transfer and report screens, as ali. The first test taps the
 * target's contact icon, finds the contact element whose value is the deposit number and clicks
 * it. It checks that the contacts screen sets RESULT_OK, then passes the result to the NFT form by
 * hand and expects the target to hold that number. The second test adds two user deposits and
 * picks one through the standing-order filter's autocomplete. It then reopens the filter and
 * expects that deposit at the top of the picker's list.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.ui.gadget.ListViewOverlay;

import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.FinancialAccount;
import net.gartavex.objectmodel.Ownership;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class MobilebankContactPickTest extends MobilebankTransfersTest {
	/** The contacts come from CONTACTINFOFULL at sign-in; ali's contact Sara has a deposit. */
	@Test
	public void aContactsDepositIsPickedAsTheTarget() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("ali", "ali1234");
		TransferDposNFT nft = openTransfer(home, TransferDposNFT.class);
		ContactComponent target = (ContactComponent) nft.findViewById(R.id.contactComponentTarget);
		target.findViewById(R.id.ui_widget_contact_state_icon_pos).performClick();
		ContactsList contacts = MobilebankFlow.next(nft, ContactsList.class);
		ListView list = ((ListViewOverlay) contacts.findViewById(R.id.loListViewOverlay)).getListView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's contactInfoElementsHolder has one child per contact element; the value
			// text of each child is compared with the deposit number.
			ViewGroup elements = (ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.contactInfoElementsHolder);
			for (int j = 0; j < elements.getChildCount(); j++) {
				View element = elements.getChildAt(j);
				if (((TextView) element.findViewById(R.id.elementValue)).getText().toString().equals("0201-810-9988776-02")) {
					// There is no break, so every element with a matching value is clicked.
					element.performClick();
				}
			}
		}
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(contacts).getResultCode());
		// The contacts screen's result intent is handed to the form by hand with request code 1;
		// only then does the target hold the picked value.
		nft.onActivityResult(1, Activity.RESULT_OK, Shadows.shadowOf(contacts).getResultIntent());
		assertEquals("0201-810-9988776-02", target.getValue());
	}

	/** The report filters' deposit picker offers the deposit picked last (of those the user added) first. */
	@Test
	public void theDepositPickedLastIsOfferedFirst() throws Exception {
		NavigationDrawer home = MobilebankFlow.signIn("ali", "ali1234");
		// Both numbers are added as AddedByUserNotOwned, the kind of deposit whose picker order
		// this test checks.
		for (String number : new String[] {"201-700-5544332-2", "201-810-9988776-2"})
			DepositRepository.getCurrent().add(Deposit.New(number, "Sara", Ownership.AddedByUserNotOwned), true, false);
		StandingOrderList orders = open(home, com.ixnolin.mobilebank.fragments.ReportsFragment.ID, StandingOrderList.class);
		Shadows.shadowOf(orders).clickMenuItem(R.id.action_filter);
		AutoCompleteTextView source = (AutoCompleteTextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtSource)
				.findViewById(R.id.labeled_input_text);
		// This prefix matches only the second number, so a single suggestion is awaited.
		source.setText("201-810-99");
		await(() -> source.getAdapter().getCount() == 1);
		source.performClick();
		// Committing the completion at position 0 picks that single suggestion, as a tap on it
		// would.
		source.onCommitCompletion(new CompletionInfo(0, 0, null));
		assertEquals("201-810-9988776-2", source.getText().toString());
		// A new filter dialog is opened, so its picker is built again after the pick.
		Shadows.shadowOf(orders).clickMenuItem(R.id.action_filter);
		AutoCompleteTextView next = (AutoCompleteTextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtSource)
				.findViewById(R.id.labeled_input_text);
		// The picked deposit is offered first even though it was added second.
		assertEquals("201-810-9988776-2", ((FinancialAccount.Wrapper) next.getAdapter().getItem(0)).getAccount().getNumber());
	}
}
