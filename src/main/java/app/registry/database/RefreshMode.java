/*
 * How observers should refresh after a change; ChangeEvent defaults to PartialRefresh.
 */
package app.registry.database;

public enum RefreshMode {
	CompleteReload,
	PartialRefresh,
	ShowResultOnly,
}
