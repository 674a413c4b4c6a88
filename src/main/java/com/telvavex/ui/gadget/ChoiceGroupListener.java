package com.telvavex.ui.gadget;

/**
 * Notification interface: the container can set a listener to get notified when the
 * user has changed the item selection.
 */
public interface ChoiceGroupListener {
	/**
	 * Called after selectedView is updated, so sender already holds the new choice.
	 */
	void onSelected(final ChoiceGroup sender);
}
