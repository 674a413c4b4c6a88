/*
 * Records a collapsed group as 0 in the adapter's expandedStates, which getGroupView reads to pick
 * the collapsed icon.
 */
package com.ixnolin.mb.adapter;

import android.widget.ExpandableListView;

final class GroupCollapseListener2 implements ExpandableListView.OnGroupCollapseListener {

	final GroupedListAdapter adapter;

	GroupCollapseListener2(GroupedListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onGroupCollapse(int position) {
		adapter.expandedStates[position] = 0;
	}
}
