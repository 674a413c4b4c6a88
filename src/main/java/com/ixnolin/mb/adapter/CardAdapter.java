/*
 * Binds standing events to rows of the standing item layout: the document number as title, the
 * status translated through ResourceTranslator as subtitle, and the formatted transaction date as
 * value. Each row is inflated once, and its three text views are cached in a CardViewHolder kept
 * in the view tag, so recycled rows skip the lookups.
 */
package com.ixnolin.mb.adapter;

import app.core.adapter.BaseListAdapter;

import app.payment.StandingEvent;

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

public final class CardAdapter extends BaseListAdapter {

	public CardAdapter(Context context, ArrayList data) {
		inflater = LayoutInflater.from(context);
		items = data;
	}

	/**
	 * It's called by each row.
	 */
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final CardViewHolder holder;
		// A null convertView triggers inflation and view lookup; otherwise the holder placed in
		// the tag by an earlier call is reused as is.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.standing_item, null);
			holder = new CardViewHolder();
			holder.titleText = (TextView) convertView.findViewById(ViewIds.txt_header);
			holder.subtitleText = (TextView) convertView.findViewById(ViewIds.txt_subtitle);
			holder.valueText = (TextView) convertView.findViewById(ViewIds.txt_value);

			convertView.setTag(holder);
		}
		else {
			holder = (CardViewHolder) convertView.getTag();
		}

		// The cast requires every displayed element to be a StandingEvent.
		final StandingEvent item = (StandingEvent) items.get(position);
		holder.titleText.setTextValue(item.getDocumentNumber());
		holder.subtitleText.setTextValue(ResourceTranslator.translateUsingQuaternary(convertView.getContext(), item.getStatus()));
		holder.valueText.setTextValue(ValueFormatter.formatDate(item.getTransactionAt()));
		return convertView;
	}
}
