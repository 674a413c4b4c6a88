/*
 * Adapts a list of ItemGroup objects to an expandable list, with each group's getItems() list as
 * its children. The group and child lookups all go through groupAt and childAt, and those cast
 * each element of items to ItemGroup. Every element must therefore be an ItemGroup, and items must
 * be set before the list asks for counts.
 */
package app.core.adapter;

import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import app.common.ItemGroup;

import java.util.List;

/**
 * An expandable list adapter over a list of ItemGroups, whose items are the children; subclasses
 * set the inflater and items and draw the rows.
 */
public abstract class GroupListAdapter extends BaseExpandableListAdapter {
	protected LayoutInflater inflater;
	protected List items;

	public final ItemGroup groupAt(int groupPosition) {
		return (ItemGroup) items.get(groupPosition);
	}

	public final Object childAt(int groupPosition, int childPosition) {
		return groupAt(groupPosition).getItems().get(childPosition);
	}

	public final ItemGroup getGroupItem(int groupPosition) {
		return groupAt(groupPosition);
	}

	public final Object getChildItem(int groupPosition, int childPosition) {
		return childAt(groupPosition, childPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupAt(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupAt(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childAt(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids are the position inside the group alone, so the first child of every group gets id
	 * 0. Ids are unique only within one group, and hasStableIds reports false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
