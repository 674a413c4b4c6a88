/*
 * Caches one IBAN row's icon, number and IBAN texts for LinkedItemListAdapter.
 */
package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.android.widget.TextView;

final class LinkedItemHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
}
