/*
 * Saves a currency's preferred flag when its checkbox is clicked, finding the currency by the code
 * the adapter stores in the checkbox tag.
 */
package com.ixnolin.mb.adapter;

import app.payment.Currency;
import app.payment.CurrencyRepository;

import android.view.View;
import android.widget.CheckBox;

final class CheckableItemClickListener implements View.OnClickListener {

	final CheckableItemListAdapter adapter;

	CheckableItemClickListener(CheckableItemListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Currency currency = CurrencyRepository.getInstance().findByNameOrCode(v.getTag().toString());
		currency.setPreferred(((CheckBox) v).isChecked());
		currency.save();
	}
}
