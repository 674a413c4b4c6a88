/*
 * Caches the title, subtitle and value text views of one standing event row.
 */
package com.ixnolin.mb.adapter;

import com.telvavex.android.widget.TextView;

final class CardViewHolder {

	TextView titleText;

	TextView subtitleText;

	TextView valueText;
}
