/*
 * Caches the title, subtitle and value text views of one standing order row.
 */
package com.ixnolin.mb.adapter;

import com.telvavex.android.widget.TextView;

final class CardDetailViewHolder {

	TextView titleText;

	TextView subtitleText;

	TextView valueText;
}
