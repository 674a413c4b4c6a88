/*
 * Binds loan plans to rows showing the plan name and its rate, formatted with the rial unit string
 * from resources. getView inflates the loan plan layout only when no recycled view is passed. It
 * caches the two text views in a holder kept in the view tag and refills both on every call.
 */
package com.ixnolin.mb.adapter;

import app.core.adapter.BaseListAdapter;

import app.payment.LoanPlan;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class BillAdapter extends BaseListAdapter {

	public BillAdapter(Context context, ArrayList data) {
		inflater = LayoutInflater.from(context);
		items = data;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		final BillViewHolder holder;
		// Only a fresh inflation looks up child views; a recycled row reuses the holder stored in
		// its tag by an earlier call.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.loan_plan_item, null);
			holder = new BillViewHolder();

			holder.titleText = (TextView) convertView.findViewById(ViewIds.txt_title);
			holder.amountText = (TextView) convertView.findViewById(ViewIds.txt_amount);

			convertView.setTag(holder);
		}
		else {
			holder = (BillViewHolder) convertView.getTag();
		}

		// Each element is cast to LoanPlan, so every displayed item must be one.
		holder.titleText.setTextValue(((LoanPlan) items.get(position)).getName());

		final String rialUnit = convertView.getContext().getResources().getString(ResourceIds3.rial_unit);
		String amount = CurrencyFormatter.formatAmountWithUnit(((LoanPlan) items.get(position)).getRate(), rialUnit);
		holder.amountText.setTextValue(amount);

		return convertView;
	}
}
