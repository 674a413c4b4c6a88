/*
 * Binds InterestPlan entries to rows with the plan name, a rate line and a currency line, reusing
 * each recycled row's InfoHolder. Every field is set on each bind, so nothing from a previously
 * shown plan remains.
 */
package com.ixnolin.mb.adapter;

import app.payment.Currency;
import app.payment.InterestPlan;
import app.core.adapter.BaseListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.Language;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

import java.util.ArrayList;

public final class InfoListAdapter extends BaseListAdapter {

	public InfoListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.interestPlanItem, null);
			holder = new InfoHolder();
			holder.title = (TextView) convertView.findViewById(ViewIds.name);
			holder.amount = (TextView) convertView.findViewById(ViewIds.rate);
			holder.text = (TextView) convertView.findViewById(ViewIds.currency);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}
		// An empty title clears the text, so a recycled row does not keep the previous plan's title.
		if (((InterestPlan) items.get(position)).getName().length() != 0) {
			holder.title.setText(((InterestPlan) items.get(position)).getName());
		} else {
			holder.title.setText("");
		}

		// The rate is converted with String.valueOf and combined with the label by
		// CurrencyFormatter.appendUnit.
		String value = convertView.getContext().getResources().getString(ResourceIds3.interestRateLabel);
		value = CurrencyFormatter.appendUnit(String.valueOf(((InterestPlan) items.get(position)).getRate()), value);
		holder.amount.setTextValue(value);

		// The currency comes from the plan itself, unlike rate rows, which format with a looked-up
		// currency.
		Currency currency = ((InterestPlan) items.get(position)).getCurrency();
		// English shows the currency name; any other language shows its description.
		String label = AppSettings.getLanguage() == Language.English ? currency.getName() : currency.getDescription();
		// The label resource and currency text are joined with a single space in this order.
		value = convertView.getContext().getResources().getString(ResourceIds3.currencyLabel) + " " + label;
		holder.text.setTextValue(value);
		return convertView;
	}
}
