/*
 * Kind of an Event; Event starts it as Update.
 */
package app.registry.database;

public enum EventKind {
	Action,
	Update
}
