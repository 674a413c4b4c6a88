/*
 * Shows one currency rate found in the rate repository by the "KeyNameCornId" extra: the currency
 * name or description, its code, buy and sell prices and the last update date. The activity closes
 * when there are no extras.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import com.ixnolin.mb.LayoutIds;

public final class CurrencyRateItem extends com.ixnolin.mb.ui.FormActivity
{
	private app.payment.CurrencyRate currencyRate;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.currency_rate_view);
		setupFooter();

		if (getIntent().getExtras() != null)
		{
			Bundle extras = getIntent().getExtras();

			if (extras.containsKey("KeyNameCornId"))
			{
				currencyRate = (app.payment.CurrencyRate) app.payment.CurrencyRateRepository.getInstance().findById(extras.getInt("KeyNameCornId"));
			}

			String name;

			// English shows the currency's name. Every other language shows its description.
			if (com.ixnolin.mb.AppSettings.getLanguage() == com.telvavex.Language.English)
			{
				name = this.currencyRate.getCurrency().getName();
			}
			else
			{
				name = this.currencyRate.getCurrency().getDescription();
			}

			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.currencyName)).setValue(name);
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.currencyCode)).setValue(this.currencyRate.getCurrency().getCode());
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.buyPrice)).setValue(com.ixnolin.mb.CurrencyFormatter.formatRial(this.currencyRate.getBuyPrice()));
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.sellPrice)).setValue(com.ixnolin.mb.CurrencyFormatter.formatRial(this.currencyRate.getSellPrice()));
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.lastUpdate)).setValue(com.ixnolin.mb.ValueFormatter.formatDate(this.currencyRate.getUpdatedDate()));
		}
		else
		{
			finish();
		}
	}
}
