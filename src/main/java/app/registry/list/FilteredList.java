package app.registry.list;

import app.common.ItemGroup;

import java.util.List;

/**
 * A group whose items are picked anew from a store on each read; the filter text names the group.
 */
public abstract class FilteredList extends ItemGroup {

	public abstract List buildItems();

	public final void setFilter(String filter) {
		setTitle(filter);
	}

	@Override
	public final List getItems() {
		return buildItems();
	}
}
