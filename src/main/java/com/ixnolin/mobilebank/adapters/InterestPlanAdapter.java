/*
 * Renders interest plans as rows of name, rate and currency, reusing rows through a ViewHolder
 * tag. The rate goes through Decorator with the percentage resource string. The currency line
 * joins the currency-type label, a space, and the currency's name when the language is English or
 * its description otherwise.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.Language;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;

import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.InterestPlan;
import net.gartavex.ui.EntityAdapter;

public final class InterestPlanAdapter extends EntityAdapter<InterestPlan> {
	static class ViewHolder {
		TextView txtCurrency;
		TextView txtName;
		TextView txtRate;
	}

	/**
	 * Constructor.
	 */
	public InterestPlanAdapter(Context context, ArrayList<InterestPlan> arrList) {
		_Inflater = LayoutInflater.from(context);
		_ArrayList = arrList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = _Inflater.inflate(R.layout.adp_interestplan, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtRate = (TextView) convertView.findViewById(R.id.txtRate);
			holder.txtCurrency = (TextView) convertView.findViewById(R.id.txtCurrency);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the text, so a recycled row never keeps the previous plan's name; an
		// empty name gives a blank field.
		if (_ArrayList.get(position).getName().length() == 0)
			holder.txtName.setText("");
		else
			holder.txtName.setText(_ArrayList.get(position).getName());

		String expression = convertView.getContext().getResources()
				.getString(R.string.tosan_mb_percentage);
		// Decorator receives the rate first and the percentage expression second.
		String rateForm = Decorator.decorate(_ArrayList.get(position).getRate(), expression);
		holder.txtRate.setString(rateForm);

		Currency currency = _ArrayList.get(position).getCurrency();
		// English shows the currency name and any other language shows its description, so a label
		// L and a name N produce the line "L N".
		String currencyDescriptopn = AppConfig.getLanguage() == Language.English ? currency
				.getName() : currency.getDescription();
		String streemForm = ""
				+ convertView.getContext().getResources()
						.getString(R.string.tosan_mb_currency_type) + " "
				+ currencyDescriptopn;
		holder.txtCurrency.setString(streemForm);
		return convertView;
	}
}
