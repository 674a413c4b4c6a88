/*
 * Binds IncomingEvent entries to rows showing the target number, a success or failure message, and
 * the formatted transaction date. Rows are recycled through the DetailHolder stored as each view's
 * tag.
 */
package com.ixnolin.mb.adapter;

import app.payment.IncomingEvent;
import app.core.adapter.BaseListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;

import java.util.ArrayList;

public final class DetailListAdapter extends BaseListAdapter {

	public DetailListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.incomingEventItem, null);
			holder = new DetailHolder();
			holder.title = (TextView) convertView.findViewById(ViewIds.primaryText);
			holder.label = (TextView) convertView.findViewById(ViewIds.secondaryText);
			holder.value = (TextView) convertView.findViewById(ViewIds.tertiaryText);
			convertView.setTag(holder);
		} else {
			holder = (DetailHolder) convertView.getTag();
		}
		IncomingEvent event = (IncomingEvent) items.get(position);
		// A null entry returns the row untouched, so it shows whatever it was inflated with or
		// last bound to.
		if (event == null) {
			return convertView;
		}
		// An event without a target shows an empty first line instead of a number.
		String incomingEventTarget = event.getTarget() != null ? event.getTarget().getNumber() : "";
		holder.title.setTextValue(incomingEventTarget);
		// isSuccess picks between the two message resources; there is no third state.
		String title = convertView.getResources().getString(event.isSuccess() ? ResourceIds3.eventSucceeded : ResourceIds3.eventFailed);
		holder.label.setTextValue(title);
		String date = ValueFormatter.formatDate(event.getTransactionAt());
		holder.value.setTextValue(date);
		return convertView;
	}
}
