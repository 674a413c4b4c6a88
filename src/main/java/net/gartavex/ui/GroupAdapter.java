/*
 * Adapts a list of entity groups to an expandable list, with each group as a parent row and its
 * items as child rows. Counts and lookups index directly into _entityGroups and each group's
 * getItems list, while subclasses build the group and child views.
 */
package net.gartavex.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

import net.gartavex.data.Entity;

public abstract class GroupAdapter<G extends EntityGroup<E>, E extends Entity> extends BaseExpandableListAdapter {
	protected LayoutInflater _Inflater;
	/**
	 * Must be assigned before use; every count and lookup dereferences it.
	 */
	protected List<G> _entityGroups;

	@Override
	public int getGroupCount() {
		return _entityGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return _entityGroups.get(groupPosition).getItems().size();
	}

	@Override
	public EntityGroup<E> getGroup(int groupPosition) {
		return _entityGroups.get(groupPosition);
	}

	@Override
	public E getChild(int groupPosition, int childPosition) {
		return _entityGroups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, so they change whenever groups are added, removed or reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at zero in each group, so the same id appears under different groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False because the ids above are positions, not identities tied to the data.
		return false;
	}

	@Override
	abstract public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

	@Override
	abstract public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}
}
