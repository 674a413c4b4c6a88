/*
 * Lists every currency record from the currency repository through a checkable-item adapter. On
 * destroy it clears the pending intent on CurrencyRateList's shared state.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;

import com.ixnolin.mb.LayoutIds;

public final class CurrencyList extends com.ixnolin.mb.ui.FormActivity
{
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.currencyList);
		setupFooter();

		// The repository's record list is passed straight to the adapter.
		java.util.ArrayList currencies = app.payment.CurrencyRepository.getInstance().getRecords();

		android.widget.ListView listView = (android.widget.ListView) findViewById(com.ixnolin.mb.ViewIds.currencyList);
		listView.setAdapter(new com.ixnolin.mb.adapter.CheckableItemListAdapter(this, currencies));
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		CurrencyRateList.getSharedState().setPendingIntent(null);
	}
}
