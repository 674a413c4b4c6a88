/*
 * Two text directions, each with a numeric code.
 */
package com.telvavex.ui;

public enum TextDirection {
	/**
	 * Declaration order matters: TextEdit picks values()[n], so 0 means LeftToRight.
	 */
	LeftToRight(0), RightToLeft(1);
	private TextDirection(int code) {
		value = code;
	}

	private int value;
}
