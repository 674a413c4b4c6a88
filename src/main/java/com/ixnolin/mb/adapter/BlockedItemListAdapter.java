/*
 * Binds Cheque entries to cheque rows, reusing the BlockedItemHolder kept as each recycled row's
 * tag. Every bind sets the direction icon, the number line, an amount line that depends on the
 * status, and the translated status text.
 */
package com.ixnolin.mb.adapter;

import app.payment.Cheque;
import app.payment.ChequeDirection;
import app.payment.Currency;
import app.core.adapter.BaseListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.translation.ResourceTranslator;

import java.util.ArrayList;

public final class BlockedItemListAdapter extends BaseListAdapter {

	public BlockedItemListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlockedItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.chequeItem, null);
			holder = new BlockedItemHolder();
			holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
			holder.title = (TextView) convertView.findViewById(ViewIds.primaryText);
			holder.subtitle = (TextView) convertView.findViewById(ViewIds.secondaryText);
			holder.statusText = (TextView) convertView.findViewById(ViewIds.tertiaryText);
			convertView.setTag(holder);
		} else {
			holder = (BlockedItemHolder) convertView.getTag();
		}

		Cheque cheque = (Cheque) items.get(position);
		// The amount is formatted in the currency of the cheque's deposit.
		Currency currency = cheque.getDeposit().getCurrency();

		// Incoming cheques get the incoming drawable; every other direction gets the outgoing one.
		holder.icon.setBackgroundResource(cheque.getType() == ChequeDirection.Incoming ? DrawableIds.chequeIncoming : DrawableIds.chequeOutgoing);
		String value = convertView.getResources().getString(ResourceIds3.chequeNumberLabel);
		value = CurrencyFormatter.appendUnit(cheque.getNumber(), value);
		holder.title.setTextValue(value);
		// Status is matched against three exact strings; for USED, HOLD or INTERBANK_BLOCK the
		// amount line is cleared, and any other status, including an unlisted one, shows the
		// formatted amount.
		boolean unblocked = cheque.getStatus().equals("USED") || cheque.getStatus().equals("HOLD") || cheque.getStatus().equals("INTERBANK_BLOCK");
		if (!unblocked) {
			String formattedAmount = convertView.getResources().getString(ResourceIds3.chequeAmountLabel);
			formattedAmount = CurrencyFormatter.formatAmountWithCurrency(formattedAmount, cheque.getAmount(), currency);
			holder.subtitle.setTextValue(formattedAmount);
		} else {
			// Clearing is needed because a recycled row may still show the previous cheque's
			// amount.
			holder.subtitle.setTextValue("");
		}

		// The displayed status comes from the translator, given the same raw status string used in
		// the check above.
		String status = ResourceTranslator.translateUsingSecondary(convertView.getContext(), cheque.getStatus());
		holder.statusText.setTextValue(status);

		return convertView;
	}
}
