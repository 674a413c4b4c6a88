package com.telvavex.ui.gadget;

/**
 * Callback interface that allows a container to be notified when the selection
 * of a ListPicker has changed.
 */
public interface ListPickerListener {
	/**
	 * Called after selectedButton holds the new choice and the list has closed.
	 */
	void onItemSelected(final ListPicker sender);
}
