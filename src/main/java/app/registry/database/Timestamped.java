/*
 * Implemented by items that SortComparator orders by their timestamp.
 */
package app.registry.database;

import java.util.Date;

public interface Timestamped {
	public abstract Date getTimestamp();
}
