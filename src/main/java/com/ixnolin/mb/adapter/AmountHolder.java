/*
 * Caches one rate row's three text views for AmountListAdapter reuse.
 */
package com.ixnolin.mb.adapter;

import com.telvavex.android.widget.TextView;

final class AmountHolder {
	TextView title;
	TextView amount;
	TextView detail;
}
