/*
 * Caches one currency row's name, code and checkbox for CheckableItemListAdapter.
 */
package com.ixnolin.mb.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class CheckableItemHolder {
	TextView title;
	TextView subtitle;
	CheckBox checkBox;
}
