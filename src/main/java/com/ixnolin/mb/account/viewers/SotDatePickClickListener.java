/*
 * When the start-date button is clicked, opens a DatePickerView over the standing-order activity
 * and registers SotDatePickedListener, which writes the chosen date back to the dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

final class SotDatePickClickListener implements View.OnClickListener {
    SotDatePickClickListener(TransferDposSotDialog parent0, TransferDposSOT parent1) {
        dialog = parent0;
        sot = parent1;
    }

    @Override
    public void onClick(View v) {
        DatePickerView picker = DatePickerView.show(dialog.sot, false);
        picker.setConfirmListener(new SotDatePickedListener(this, picker));
    }

    final TransferDposSOT sot;
    final TransferDposSotDialog dialog;
}
