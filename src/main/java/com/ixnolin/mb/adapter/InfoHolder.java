/*
 * Caches one interest-plan row's three text views for InfoListAdapter.
 */
package com.ixnolin.mb.adapter;

import com.telvavex.android.widget.TextView;

final class InfoHolder {
	TextView title;
	TextView amount;
	TextView text;
}
