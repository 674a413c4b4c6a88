package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.android.widget.TextView;

/**
 * View holder for groups in grouped payment list.
 */
final class GroupViewHolder {

	/**
	 * Shows the expanded or collapsed state taken from the adapter's array.
	 */
	ImageView iconView;

	TextView titleText;
}
