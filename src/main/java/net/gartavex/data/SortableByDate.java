package net.gartavex.data;

import java.util.Date;

/**
 * Supplies the date SortByDateComparator orders by; it must not be null.
 */
public interface SortableByDate {
	Date getSortableDate();
}
