/*
 * Opens a date picker over ValidatedDateRangeDialog's activity for the start date and attaches a
 * StartDatePickedListener2 that records the chosen day on the dialog.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

final class StartDateClickListener2 implements View.OnClickListener {

    final ValidatedDateRangeDialog owner;

    StartDateClickListener2(ValidatedDateRangeDialog main) {
        owner = main;
    }

    @Override
	public void onClick(View view) {
        DatePickerView picker = DatePickerView.show(owner.getActivity(), false);
        picker.setConfirmListener(new StartDatePickedListener2(this, picker));
    }
}
