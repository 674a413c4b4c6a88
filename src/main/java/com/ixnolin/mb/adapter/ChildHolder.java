/*
 * Caches one account row's icon, three texts and expand icon for GroupedListAdapter.
 */
package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.android.widget.TextView;

final class ChildHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView amount;
	ImageView expandIcon;
}
