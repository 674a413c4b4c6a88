package com.ixnolin.mb.account.viewers;

import android.content.res.Resources;
import android.os.Bundle;

import app.registry.payment.TransactionGroup;
import app.payment.TransactionType;
import com.telvavex.ui.gadget.ExpandableListViewOverlay;
import com.ixnolin.mb.ErrorCodes;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.StringIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.PaymentExpandableAdapter;
import com.ixnolin.mb.ui.FormActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists transactions grouped by transfer type.
 */
public final class TransactionList extends FormActivity {

	List items;
	private ExpandableListViewOverlay listView;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.transactionList);
		
		setupFooter();

		errorCode = ErrorCodes.transactionList;

		// Six groups, in display order: NFT, CCT, CDT, CIT, RTG, ACH.
		List mandatories = new ArrayList();
		Resources resources = this.getResources();
		
		mandatories.add(new TransactionGroup(TransactionType.TransferNFT, resources.getString(StringIds.transferNft)));
		mandatories.add(new TransactionGroup(TransactionType.TransferCCT, resources.getString(StringIds.transferCct)));
		mandatories.add(new TransactionGroup(TransactionType.TransferCDT, resources.getString(StringIds.transferCdt)));
		mandatories.add(new TransactionGroup(TransactionType.TransferCIT, resources.getString(StringIds.transferCit)));
		mandatories.add(new TransactionGroup(TransactionType.TransferRTG, resources.getString(StringIds.transferRtg)));
		mandatories.add(new TransactionGroup(TransactionType.TransferACH, resources.getString(StringIds.transferAch)));

		// The adapter receives this same list object, so items and the adapter refer to one list.
		items = mandatories;
		listView = (ExpandableListViewOverlay) findViewById(ViewIds.expandableList);

		PaymentExpandableAdapter adapter = new PaymentExpandableAdapter(this, listView.getListView(), items);

		listView.getListView().setAdapter(adapter);

		// Child clicks and long clicks are handled by listeners that receive this activity.
		listView.getListView().setOnChildClickListener(new TransactionChildClickListener(this));
		listView.getListView().setOnItemLongClickListener(new TransactionLongClickListener(this));
		// The list is shown only after the adapter and both listeners are attached.
		listView.showList();

	}
}
