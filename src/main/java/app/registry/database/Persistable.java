/*
 * Contract for objects that can be saved, report whether they are stored, and carry user data.
 */
package app.registry.database;

public interface Persistable {
	
	void save();

	void setUserData(final Object userdata);

	boolean isPersisted();

	Object getUserData();
}
