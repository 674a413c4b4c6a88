package com.telvavex.ui.gadget;

/**
 * Kinds of field: read-only text or editable text.
 */
public enum FieldType {
	/**
	 * The numeric codes equal the declaration order.
	 */
	TextView(0),
	TextEdit(1);

	private int value;

	FieldType(final int value) {
		this.value = value;
	}
}
