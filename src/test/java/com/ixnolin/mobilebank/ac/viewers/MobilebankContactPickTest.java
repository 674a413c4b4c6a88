package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.ui.gadget.ListViewOverlay;

import org.junit.Test;
import org.robolectric.Shadows;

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
			ViewGroup elements = (ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.contactInfoElementsHolder);
			for (int j = 0; j < elements.getChildCount(); j++) {
				View element = elements.getChildAt(j);
				if (((TextView) element.findViewById(R.id.elementValue)).getText().toString().equals("0201-810-9988776-02")) {
					element.performClick();
				}
			}
		}
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(contacts).getResultCode());
		nft.onActivityResult(1, Activity.RESULT_OK, Shadows.shadowOf(contacts).getResultIntent());
		assertEquals("0201-810-9988776-02", target.getValue());
	}
}
