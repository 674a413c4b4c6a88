/*
 * Kind of row change a ChangeEvent reports: insert, update or delete.
 */
package app.registry.database;

public enum ChangeType {
	ChangeOnInsert,
	ChangeOnUpdate,
	ChangeOnDelete
}
