/*
 * Shows the three payment kinds, bill, loan and shop, as groups of an expandable list. onCreate
 * builds one TransactionList2 per kind with its localized title and hands the list to a
 * PaymentExpandableAdapter. It then attaches child-click and long-click listeners that receive
 * this activity, and shows the list last.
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

public final class ShopingList extends FormActivity {
	private ExpandableListViewOverlay listView;
	/**
	 * Group list handed to the adapter; kept on the activity after onCreate.
	 */
	List items;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.shopingList);

		// Error resource id for this screen, set on the inherited errorCode before the footer is
		// set up.
		errorCode = ResourceIds.shopingList;

		setupFooter();

		List mandatories = new ArrayList();
		Resources resources = this.getResources();
		
		// Groups are added in this order: bill, then loan, then shop, and the adapter receives
		// them in the same order.
		mandatories.add(new TransactionList2(TransactionType.PaymentBill, resources.getString(ResourceIds3.paymentBill)));
		mandatories.add(new TransactionList2(TransactionType.PaymentLoan, resources.getString(ResourceIds3.paymentLoan)));
		mandatories.add(new TransactionList2(TransactionType.PaymentShop, resources.getString(ResourceIds3.paymentShop)));

		items = mandatories;
		listView = (ExpandableListViewOverlay) findViewById(ViewIds.expandableList);

		PaymentExpandableAdapter adapter = new PaymentExpandableAdapter(this, listView.getListView(), items);

		listView.getListView().setAdapter(adapter);

		listView.getListView()
				.setOnChildClickListener(new ShopingListChildClickListener(this));
		
		listView.getListView().setOnItemLongClickListener(new ShopingListLongClickListener(this));

		// Shows the list only after the adapter and both listeners are in place.
		listView.showList();
	}

}
