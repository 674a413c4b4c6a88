/*
 * Opens a ListPicker's item list on click by hiding its table layout and showing the item
 * container and scroll view.
 */
package com.telvavex.ui.gadget;

import android.view.View;

/**
 * Opens the item list of a ListPicker.
 */
final class ListPickerOpenListener implements View.OnClickListener {
	final ListPicker picker;

	ListPickerOpenListener(final ListPicker picker) {
		this.picker = picker;
	}
	
	public void onClick(final View v) {
		picker.tableLayout.setVisibility(View.GONE);
		picker.itemContainer.setVisibility(View.VISIBLE);
		picker.scrollView.setVisibility(View.VISIBLE);
	}
}
