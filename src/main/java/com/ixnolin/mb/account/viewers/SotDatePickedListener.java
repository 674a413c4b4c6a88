/*
 * Copies a confirmed date from the picker into the dialog's start-date button, with the readable
 * text as its label and a compact digit string as its tag.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

import java.text.DecimalFormat;

final class SotDatePickedListener implements View.OnClickListener {
    SotDatePickedListener(SotDatePickClickListener parent0, DatePickerView view) {
        parent = parent0;
        picker = view;
    }

    @Override
    public void onClick(View v) {
        parent.dialog.startDateButton.setLabel(picker.getDateText());

        // The tag is the year digits followed by the zero-padded month and day, so month 3 and day
        // 7 append "03" and "07".
        String str = "";
        str += picker.getYear();
        str += new DecimalFormat("00").format(picker.getMonth());
        str += new DecimalFormat("00").format(picker.getDay());

        parent.dialog.startDateButton.setTag(str);
    }

    final SotDatePickClickListener parent;
    final DatePickerView picker;
}
