/*
 * Marks a group as collapsed in the adapter's shared state array, so the next getGroupView draws
 * the collapsed icon.
 */
package com.ixnolin.mb.adapter;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	final PaymentExpandableAdapter adapter;

	GroupCollapseListener(PaymentExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onGroupCollapse(int groupPosition) {
		adapter.expandedStates[groupPosition] = 0;
	}
}
