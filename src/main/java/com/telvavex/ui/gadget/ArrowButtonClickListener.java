package com.telvavex.ui.gadget;

import android.view.View;

/**
 * Moves the focus to the ArrowButton and forwards the click to its listener.
 */
final class ArrowButtonClickListener implements View.OnClickListener {
	final ArrowButton arrow;

	ArrowButtonClickListener(final ArrowButton button) {
		this.arrow = button;
	}

	/**
	 * Focus moves first, and the listener receives the ArrowButton, not the clicked child.
	 */
	public void onClick(final View v) {
        this.arrow.requestFocus();
        if (this.arrow.clickListener != null) {
            this.arrow.clickListener.onClick(arrow);
        }		
	}
}
