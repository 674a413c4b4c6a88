/*
 * Opens a date picker over DateRangeDialog's activity for the end date and attaches a
 * RangeEndPickedListener that stores the chosen day on the dialog.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

final class RangeEndClickListener implements View.OnClickListener {

    final DateRangeDialog owner;

    RangeEndClickListener(DateRangeDialog main) {
        owner = main;
    }

    @Override
	public void onClick(View view) {
        DatePickerView picker = DatePickerView.show(owner.getActivity(), false);
        picker.setConfirmListener(new RangeEndPickedListener(this, picker));
    }
}
