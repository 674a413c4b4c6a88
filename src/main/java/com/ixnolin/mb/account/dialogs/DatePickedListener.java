/*
 * Handles a confirmed pick in CredentialDialog's date picker: labels the button with the picker's
 * header text and stores a compact year-month string as the button's tag.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

import java.text.DecimalFormat;

final class DatePickedListener implements View.OnClickListener {
    final DatePickerView picker;

    final DatePickerOpenListener owner;

    DatePickedListener(DatePickerOpenListener main, DatePickerView datePickerView) {
        owner = main;
        picker = datePickerView;
    }

    @Override
    public final void onClick(View view) {
        owner.button.setLabel(picker.getHeaderText());
        // Tag holds the last two digits of the year followed by the two-digit month
        String ds = String.valueOf(picker.getYear()).substring(2) + new DecimalFormat("00").format(picker.getMonth());
        owner.button.setTag(ds);
    }
}
