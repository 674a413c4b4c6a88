/*
 * Shows the six transfer kinds, NFT, CCT, CDT, CIT, RTG and ACH, as groups of an expandable list.
 * It is built the same way as the shop payment list: one TransactionList2 per kind with its
 * localized title, and a PaymentExpandableAdapter over them. Its child-click and long-click
 * listeners receive this activity.
 */
package com.ixnolin.mb.account.viewers;

import android.content.res.Resources;
import android.os.Bundle;

import app.payment.TransactionList2;
import app.payment.TransactionType;
import com.telvavex.ui.gadget.ExpandableListViewOverlay;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.PaymentExpandableAdapter;
import com.ixnolin.mb.ui.FormActivity;

import java.util.ArrayList;
import java.util.List;

public final class TransactionList extends FormActivity {

	/**
	 * Group list handed to the adapter, kept on the activity after onCreate.
	 */
	List items;
	private ExpandableListViewOverlay listView;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.transactionList);
		
		setupFooter();

		errorCode = ResourceIds.transactionList;

		List mandatories = new ArrayList();
		Resources resources = this.getResources();
		
		// Groups are added in this order, and the adapter receives the list in the same order.
		mandatories.add(new TransactionList2(TransactionType.TransferNFT, resources.getString(ResourceIds3.transferNft)));
		mandatories.add(new TransactionList2(TransactionType.TransferCCT, resources.getString(ResourceIds3.transferCct)));
		mandatories.add(new TransactionList2(TransactionType.TransferCDT, resources.getString(ResourceIds3.transferCdt)));
		mandatories.add(new TransactionList2(TransactionType.TransferCIT, resources.getString(ResourceIds3.transferCit)));
		mandatories.add(new TransactionList2(TransactionType.TransferRTG, resources.getString(ResourceIds3.transferRtg)));
		mandatories.add(new TransactionList2(TransactionType.TransferACH, resources.getString(ResourceIds3.transferAch)));

		items = mandatories;
		listView = (ExpandableListViewOverlay) findViewById(ViewIds.expandableList);

		PaymentExpandableAdapter adapter = new PaymentExpandableAdapter(this, listView.getListView(), items);

		listView.getListView().setAdapter(adapter);

		listView.getListView().setOnChildClickListener(new TransactionChildClickListener(this));
		listView.getListView().setOnItemLongClickListener(new TransactionLongClickListener(this));
		// Shown only after the adapter and both listeners are attached.
		listView.showList();

	}
}
