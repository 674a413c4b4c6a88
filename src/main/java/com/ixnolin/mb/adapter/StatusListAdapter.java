/*
 * Binds Loan entries to loan rows, reusing each recycled row's ToggleViewHolder, whose right icon
 * gets a ToggleTextListener once at inflation. Each bind sets the left icon's visibility, the
 * right icon's tag, a title, the translated status and an amount line.
 */
package com.ixnolin.mb.adapter;

import app.payment.Currency;
import app.payment.CurrencyRepository;
import app.payment.Loan;
import app.payment.ProfileOrigin;
import app.core.adapter.BaseListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.translation.ResourceTranslator;

import java.util.ArrayList;

public final class StatusListAdapter extends BaseListAdapter {

	public StatusListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToggleViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.loanItem, null);
			holder = new ToggleViewHolder();
			// leftIcon is the view with id moreIcon and rightIcon the one with id icon.
			holder.leftIcon = (ImageView) convertView.findViewById(ViewIds.moreIcon);
			holder.rightIcon = (ImageView) convertView.findViewById(ViewIds.icon);
			holder.primaryText = (TextView) convertView.findViewById(ViewIds.primaryText);
			holder.secondaryText = (TextView) convertView.findViewById(ViewIds.secondaryText);
			holder.tertiaryText = (TextView) convertView.findViewById(ViewIds.tertiaryText);
			holder.rightIcon.setOnClickListener(new ToggleTextListener(this, holder));
			convertView.setTag(holder);
		} else {
			holder = (ToggleViewHolder) convertView.getTag();
		}
		// Every loan amount is formatted with the currency found by the code "IRR".
		Currency currency = CurrencyRepository.getInstance().findByNameOrCode("IRR");
		Loan loan = (Loan) items.get(position);

		// The left icon is shown when details are available or the ownership is Client; INVISIBLE
		// keeps its space in the row.
		if (loan.isDetailAvailable() || loan.getOwnership().equals(ProfileOrigin.Client)) {
			holder.leftIcon.setVisibility(View.VISIBLE);
		} else {
			holder.leftIcon.setVisibility(View.INVISIBLE);
		}
		// The loan number is stored on the right icon on every bind, so the tag follows the loan a
		// recycled row now shows.
		holder.rightIcon.setTag(loan.getNumber());
		// An empty name falls back to the loan number.
		holder.primaryText.setTextValue((loan.getName().length() != 0) ? loan.getName() : loan.getNumber());
		holder.secondaryText.setTextValue(ResourceTranslator.translateUsingTertiary(convertView.getContext(), loan.getStatus()));
		String value = convertView.getContext().getResources().getString(ResourceIds3.loanAmountLabel);
		value = CurrencyFormatter.formatAmountWithCurrency(value, loan.getAmount(), currency);
		holder.tertiaryText.setTextValue(value);
		return convertView;
	}
}
