package net.gartavex.data;

import java.util.Comparator;

import app.registry.database.SortOrder;

/**
 * Orders by getSortableDate as app.registry.database.SortComparator orders by timestamp:
 * Ascending places later dates first.
 */
public final class SortByDateComparator implements Comparator<SortableByDate> {
	private final SortOrder _order;

	public SortByDateComparator(SortOrder order) {
		_order = order;
	}

	@Override
	public int compare(SortableByDate item1, SortableByDate item2) {
		final int result = item1.getSortableDate().compareTo(item2.getSortableDate());
		return _order == SortOrder.Ascending ? -result : result;
	}
}
