/*
 * Opens a date picker over ValidatedDateRangeDialog's activity for the end date and attaches an
 * EndDatePickedListener2 that records the chosen day on the dialog.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

final class EndDateClickListener2 implements View.OnClickListener {

    final ValidatedDateRangeDialog owner;

    EndDateClickListener2(ValidatedDateRangeDialog main) {
        owner = main;
    }

    @Override
	public void onClick(View view) {
        DatePickerView picker = DatePickerView.show(owner.getActivity(), false);
        picker.setConfirmListener(new EndDatePickedListener2(this, picker));
    }
}
