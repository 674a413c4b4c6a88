/*
 * Opens a date picker over DateRangeDialog's activity for the start date and attaches a
 * RangeStartPickedListener that stores the chosen day on the dialog.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

final class RangeStartClickListener implements View.OnClickListener {

    final DateRangeDialog owner;

    RangeStartClickListener(DateRangeDialog main) {
        owner = main;
    }

    @Override
	public void onClick(View view) {
        DatePickerView picker = DatePickerView.show(owner.getActivity(), false);
        picker.setConfirmListener(new RangeStartPickedListener(this, picker));
    }
}
