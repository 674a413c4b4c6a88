/*
 * Binds standing orders to rows of the same standing item layout that CardAdapter uses: the name
 * of the order's source as title, the translated status as subtitle and the formatted creation
 * date as value. Views are looked up once per inflated row and cached in a CardDetailViewHolder
 * stored in the tag, then refilled on every call.
 */
package com.ixnolin.mb.adapter;

import app.core.adapter.BaseListAdapter;

import app.payment.StandingOrder;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.translation.ResourceTranslator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class CardDetailAdapter extends BaseListAdapter {

	public CardDetailAdapter(Context context, ArrayList data) {
		inflater = LayoutInflater.from(context);
		items = data;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		final CardDetailViewHolder holder;
		// A null convertView triggers inflation and lookup; otherwise the holder placed in the tag
		// by an earlier call is reused.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.standing_item, null);
			holder = new CardDetailViewHolder();
			holder.titleText = (TextView) convertView.findViewById(ViewIds.txt_header);
			holder.subtitleText = (TextView) convertView.findViewById(ViewIds.txt_subtitle);
			holder.valueText = (TextView) convertView.findViewById(ViewIds.txt_value);

			convertView.setTag(holder);
		}
		else {
			holder = (CardDetailViewHolder) convertView.getTag();
		}

		// The cast requires every displayed element to be a StandingOrder.
		final StandingOrder item = (StandingOrder) items.get(position);
		holder.titleText.setTextValue(item.getSource().getName());
		holder.subtitleText.setTextValue(ResourceTranslator.translateUsingQuaternary(convertView.getContext(), item.getStatus()));
		holder.valueText.setTextValue(ValueFormatter.formatDate(item.getCreatedAt()));
		return convertView;
	}
}
