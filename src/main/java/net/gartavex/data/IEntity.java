package net.gartavex.data;

/**
 * What every stored row offers: whether it was inserted, saving its changes, and a free tag.
 */
public interface IEntity {
	boolean isPersisted();

	void saveChanges();

	void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers);

	Object getTag();

	void setTag(Object tag);
}
