/*
 * Displays periodic entries as three texts: the periodic type, the duration type and a
 * duration-size sentence. Type names come from string arrays in which each display name sits
 * directly before its key. A lookup falls back to the enum's toString when no key matches. Each
 * text is passed through Persianizer after it is set.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvavex.ui.persia.Persianizer;
import com.ixnolin.mobilebank.R;

import java.util.ArrayList;

import net.gartavex.objectmodel.DurationType;
import net.gartavex.objectmodel.Periodic;
import app.payment.PeriodicType;
import net.gartavex.ui.EntityAdapter;

public final class PeriodicAdapter extends EntityAdapter<Periodic> {
	static class ViewHolder {
		TextView txtDurationSize;
		TextView txtDurationType;
		TextView txtPeriodicType;
	}

	/**
	 * Constructor.
	 */
	public PeriodicAdapter(Context context, ArrayList<Periodic> arrList) {
		_Inflater = LayoutInflater.from(context);
		_ArrayList = arrList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = _Inflater.inflate(R.layout.adp_periodic, null);
			holder = new ViewHolder();
			holder.txtPeriodicType = (TextView) convertView.findViewById(R.id.txtPeriodicType);
			holder.txtDurationType = (TextView) convertView.findViewById(R.id.txtDurationType);
			holder.txtDurationSize = (TextView) convertView.findViewById(R.id.txtDurationSize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The {0} placeholder is replaced with the duration size, so a template containing {0}
		// with a size of 3 shows 3 in its place.
		String temp = convertView.getContext().getString(R.string.periodicAdapter_durationSize);
		temp = temp.replace("{0}", String.valueOf(_ArrayList.get(position).getDurationSize()));

		holder.txtPeriodicType.setText(this.getPeriodicTypeName(convertView.getContext(), _ArrayList
				.get(position).getType()));
		Persianizer.persianize(convertView.getContext(), holder.txtPeriodicType);
		holder.txtDurationType.setText(this.getDurationTypeName(convertView.getContext(), _ArrayList
				.get(position).getDurationType()));
		Persianizer.persianize(convertView.getContext(), holder.txtDurationType);
		holder.txtDurationSize.setText(temp);
		Persianizer.persianize(convertView.getContext(), holder.txtDurationSize);

		return convertView;
	}

	// The array holds each display name directly before its type key
	private String getPeriodicTypeName(Context context, PeriodicType periodicType) {
		// Keys are compared with periodicType.toString(), so array entries must match the enum's
		// string form exactly; an array {name, KEY} returns name for a type whose string is KEY.
		String[] list = context.getResources().getStringArray(R.array.periodicType);
		for (int a = 0; a < list.length; a++) {
			if (list[a].equals(periodicType.toString()))
				return list[a - 1];
		}
		// When no key matches, the raw enum string is shown.
		return periodicType.toString();
	}

	// The array holds each display name directly before its type key
	private String getDurationTypeName(Context context, DurationType durationType) {
		// Matching works as for periodic types, against durationType.toString().
		String[] list = context.getResources().getStringArray(R.array.durationType);
		for (int a = 0; a < list.length; a++) {
			if (list[a].equals(durationType.toString()))
				return list[a - 1];
		}
		// When no key matches, the raw enum string is shown.
		return durationType.toString();
	}
}
