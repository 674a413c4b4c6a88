/*
 * Caches one cheque row's icon and three texts for BlockedItemListAdapter.
 */
package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.android.widget.TextView;

final class BlockedItemHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView statusText;
}
