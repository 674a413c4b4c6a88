package com.telvavex.ui;

/**
 * The newer classes' name for TextDirection; same constants in the same order.
 */
public enum FlowDirection {
	LeftToRight, RightToLeft;

	public static FlowDirection of(TextDirection direction) {
		return values()[direction.ordinal()];
	}

	public TextDirection toTextDirection() {
		return TextDirection.values()[ordinal()];
	}
}
