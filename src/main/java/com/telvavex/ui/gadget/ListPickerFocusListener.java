package com.telvavex.ui.gadget;

import android.view.View;
import android.widget.Toast;

/**
 * Shows an empty toast whenever the focus of a ListPicker view changes.
 */
final class ListPickerFocusListener implements View.OnFocusChangeListener {
	final ListPicker picker;

	ListPickerFocusListener(final ListPicker picker) {
		this.picker = picker;
	}

	public void onFocusChange(final View v, final boolean hasFocus) {
		// Runs on both gaining and losing focus, since hasFocus is never checked.
		Toast.makeText(v.getContext(), "", Toast.LENGTH_SHORT).show();
	}
}
