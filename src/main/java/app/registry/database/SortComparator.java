/*
 * Orders Timestamped items by getTimestamp, ascending for SortOrder.Ascending and descending for
 * any other order, including null.
 */
package app.registry.database;

import java.util.Comparator;

public final class SortComparator implements Comparator {
	private SortOrder order;

	public SortComparator(SortOrder order) {
		this.order = order;
	}

	public final int compare(Object obj1, Object obj2) {

		// Both arguments must implement Timestamped, or the cast throws ClassCastException.
		Timestamped item1 = (Timestamped)obj1;
		Timestamped item2 = (Timestamped)obj2;

		// Descending negates compareTo, placing later timestamps first.
		if (order == SortOrder.Ascending)
		{
			return item1.getTimestamp().compareTo(item2.getTimestamp());
		}
		else
		{
			return (item1.getTimestamp().compareTo(item2.getTimestamp())) * -1;
		}
	}
}
