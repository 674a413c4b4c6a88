/*
 * Direction for SortComparator; anything but Ascending sorts descending.
 */
package app.registry.database;

public enum SortOrder {
	Ascending,
	Descending
}
