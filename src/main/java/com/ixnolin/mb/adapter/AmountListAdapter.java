/*
 * Binds a list of CurrencyRate entries to rate rows, reusing a recycled row's cached AmountHolder
 * instead of searching its views again. Each row shows the currency's code or description
 * depending on the language. It then shows either a no-price message or buy and sell prices
 * formatted against the currency found by the code "IRR".
 */
package com.ixnolin.mb.adapter;

import app.registry.Defaults;
import app.payment.Currency;
import app.payment.CurrencyRate;
import app.payment.CurrencyRepository;
import app.core.adapter.BaseListAdapter;

import android.content.Context;
import android.content.res.Resources;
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

import java.math.BigDecimal;
import java.util.ArrayList;

public final class AmountListAdapter extends BaseListAdapter {

	public AmountListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AmountHolder holder;
		// A new row is inflated only when none is recycled; its views are found once and stored as
		// the row's tag, which later calls read back.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.currencyRateItem, null);
			holder = new AmountHolder();
			holder.title = (TextView) convertView.findViewById(ViewIds.title);
			holder.amount = (TextView) convertView.findViewById(ViewIds.buyPrice);
			holder.detail = (TextView) convertView.findViewById(ViewIds.sellPrice);
			convertView.setTag(holder);
		} else {
			holder = (AmountHolder) convertView.getTag();
		}
		// Prices are formatted with this looked-up currency, not with the rate's own currency.
		Currency currency = CurrencyRepository.getInstance().findByNameOrCode("IRR");
		CurrencyRate rate = (CurrencyRate) items.get(position);
		Resources resources = convertView.getContext().getResources();
		holder.title.setTextValue(AppSettings.getLanguage() == Language.English ? rate.getCurrency().getCode() : rate.getCurrency().getDescription());

		// Both early exits set the amount and detail texts, so a recycled row never keeps prices
		// from the entry it showed before.
		if (Defaults.isDefaultDecimal(rate.getBuyPrice())) {
			holder.amount.setTextValue(resources.getString(ResourceIds3.noBuyPrice));
			holder.detail.setTextValue(resources.getString(ResourceIds3.priceUnavailable));
			return convertView;
		}
		// A zero buy price shows the same message as a missing one but leaves the detail empty.
		if (rate.getBuyPrice().equals(new BigDecimal(0))) {
			holder.amount.setTextValue(resources.getString(ResourceIds3.noBuyPrice));
			holder.detail.setTextValue("");
			return convertView;
		}

		String buyPrice = resources.getString(ResourceIds3.buyPriceLabel);
		buyPrice = CurrencyFormatter.formatAmountWithCurrency(buyPrice, rate.getBuyPrice(), currency);
		holder.amount.setTextValue(buyPrice);

		String sellPrice = resources.getString(ResourceIds3.sellPriceLabel);
		sellPrice = CurrencyFormatter.formatAmountWithCurrency(sellPrice, rate.getSellPrice(), currency);
		holder.detail.setTextValue(sellPrice);

		return convertView;
	}
}
