/*
 * Sets a group's slot in the adapter's state array to 1 when the list expands it, so getGroupView
 * picks the expanded icon.
 */
package com.ixnolin.mb.adapter;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final PaymentExpandableAdapter adapter;

	GroupExpandListener(PaymentExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onGroupExpand(int groupPosition) {
		adapter.expandedStates[groupPosition] = 1;
	}
}
