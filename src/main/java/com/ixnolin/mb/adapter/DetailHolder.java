/*
 * Caches one incoming-event row's three text views for DetailListAdapter.
 */
package com.ixnolin.mb.adapter;

import com.telvavex.android.widget.TextView;

final class DetailHolder {
	TextView title;
	TextView label;
	TextView value;
}
