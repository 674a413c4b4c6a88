/*
 * Caches the name, code and telephone text views of one branch row.
 */
package com.ixnolin.mb.adapter;

import com.telvavex.android.widget.TextView;

final class ThreeTextViewHolder {

	TextView titleText;

	TextView subtitleText;

	TextView valueText;
}
