/*
 * Caches one group row's icon and header line for GroupedListAdapter.
 */
package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.ui.gadget.hypers.HyperLine;

final class GroupHolder {
	ImageView icon;
	HyperLine header;
}
