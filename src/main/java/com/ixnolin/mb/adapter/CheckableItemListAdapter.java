/*
 * Binds Currency entries to rows with a name, a code and a preferred checkbox, reusing each
 * recycled row's CheckableItemHolder. The checkbox's click listener is attached once per inflated
 * row and persists changes through CheckableItemClickListener.
 */
package com.ixnolin.mb.adapter;

import app.payment.Currency;
import app.core.adapter.BaseListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvavex.Language;
import com.telvavex.ui.font.FontHelper;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;

import java.util.ArrayList;

public final class CheckableItemListAdapter extends BaseListAdapter {

	public CheckableItemListAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.currencyCheckItem, null);
			holder = new CheckableItemHolder();
			holder.title = (TextView) convertView.findViewById(ViewIds.title);
			holder.subtitle = (TextView) convertView.findViewById(ViewIds.code);
			holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.check);
			// One listener serves the row for its whole life; it learns which currency to update
			// from the tag rebound below.
			holder.checkBox.setOnClickListener(new CheckableItemClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (CheckableItemHolder) convertView.getTag();
		}
		String languagePreference = AppSettings.getLanguage() == Language.English ? ((Currency) items.get(position)).getName() : ((Currency) items.get(position)).getDescription();
		holder.title.setText(languagePreference);
		// The font is applied on every bind, not only when the row is created.
		FontHelper.applyFont(convertView.getContext(), holder.title);
		holder.subtitle.setText(((Currency) items.get(position)).getCode());
		// setChecked does not fire the click listener, so restoring a recycled box's state here
		// does not save anything.
		holder.checkBox.setChecked(((Currency) items.get(position)).isPreferred());
		holder.checkBox.setTag(((Currency) items.get(position)).getCode());
		return convertView;
	}
}
