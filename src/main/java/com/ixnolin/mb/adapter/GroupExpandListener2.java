/*
 * Records an expanded group as 1 in the adapter's expandedStates, so getGroupView shows the
 * expanded icon.
 */
package com.ixnolin.mb.adapter;

import android.widget.ExpandableListView;

final class GroupExpandListener2 implements ExpandableListView.OnGroupExpandListener {

	final GroupedListAdapter adapter;

	GroupExpandListener2(GroupedListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onGroupExpand(int position) {
		adapter.expandedStates[position] = 1;
	}
}
