/*
 * Two expand styles, Inline and Updown, each holding an int.
 */
package com.telvavex.ui.gadget;

/**
 * Possible expand styles. 
 */
public enum ExpandStyle {
	Inline(0),
	Updown(1);
	
	private int value;
	
	ExpandStyle(final int value) {
		this.value = value;
	}
}
