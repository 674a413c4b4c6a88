/*
 * Binds Iban entries to rows showing the number and IBAN, reusing each recycled row's
 * LinkedItemHolder. The icon click listener is attached once per inflated row and toggles the
 * title through LinkedItemClickListener.
 */
package com.ixnolin.mb.adapter;

import app.payment.Iban;
import app.core.adapter.BaseListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;

import java.util.ArrayList;

public final class LinkedItemListAdapter extends BaseListAdapter {

	public LinkedItemListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinkedItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.ibanItem, null);
			holder = new LinkedItemHolder();
			holder.title = (TextView) convertView.findViewById(ViewIds.number);
			holder.subtitle = (TextView) convertView.findViewById(ViewIds.iban);
			holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
			holder.icon.setOnClickListener(new LinkedItemClickListener(this, holder));
			convertView.setTag(holder);
		} else {
			holder = (LinkedItemHolder) convertView.getTag();
		}
		// The tag is rebound every time so a recycled icon's listener looks up the current entry,
		// not the one it was created for.
		holder.icon.setTag(((Iban) items.get(position)).getNumber());
		// Binding always resets the title to the number, so a toggled name is lost when the row is
		// rebound.
		holder.title.setTextValue(((Iban) items.get(position)).getNumber());
		holder.subtitle.setTextValue(((Iban) items.get(position)).getIban());
		return convertView;
	}
}
