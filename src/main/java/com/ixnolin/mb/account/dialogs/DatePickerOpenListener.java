/*
 * Opens a date picker over CredentialDialog's activity when the date button is clicked, and
 * attaches a DatePickedListener that writes the pick back to that button.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.android.widget.Button;
import com.telvavex.ui.gadget.datepicker.DatePickerView;

final class DatePickerOpenListener implements View.OnClickListener {
    final Button button;

    final CredentialDialog owner;

    DatePickerOpenListener(CredentialDialog main, Button b) {
        owner = main;
        button = b;
    }

    @Override
    public final void onClick(View view) {
        DatePickerView picker = DatePickerView.show(owner.activity, true);
        picker.setConfirmListener(new DatePickedListener(this, picker));
    }
}
