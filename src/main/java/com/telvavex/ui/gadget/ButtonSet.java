package com.telvavex.ui.gadget;

/**
 * Type to specify the buttons to show in the MessageDialog view.
 */
public enum ButtonSet {
	YesNo,
	OkeyCancel,
	/**
	 * Default shows only the positive button, with the default label.
	 */
	Default;
}
