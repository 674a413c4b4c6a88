package com.telvavex.ui.gadget;

import android.view.View;

import com.telvavex.android.widget.Button;

/**
 * Selects the clicked item of a ListPicker and closes its item list.
 */
final class ListPickerItemListener implements View.OnClickListener {
	final ListPicker picker;

	ListPickerItemListener(final ListPicker newPicker) {
		this.picker = newPicker;
	}

	public void onClick(final View v) {
		// The clicked view must be a Button with a non-null tag; the selection is copied before
		// the list closes.
		picker.selectedButton.setLabel(((Button) v).getText().toString());
		picker.selectedButton.setTag(v.getTag().toString());
		picker.itemContainer.setVisibility(View.GONE);
		picker.scrollView.setVisibility(View.GONE);
		picker.tableLayout.setVisibility(View.VISIBLE);

		// Notify the registered listener, if any
		if (picker.listener != null) {
			// By this time the new label and tag are on selectedButton.
			picker.listener.onItemSelected(picker);
		}
	}
}
