/*
 * Records a confirmed start-date pick on DateRangeDialog: a Date in the start button's tag, which
 * getStartDate treats as the picked flag, the picker's date text as its label, and a sortable
 * string in startDate.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

import java.text.DecimalFormat;
import java.util.Calendar;

final class RangeStartPickedListener implements View.OnClickListener {
    final RangeStartClickListener owner;

    final DatePickerView picker;

    RangeStartPickedListener(RangeStartClickListener main, DatePickerView datePickerView) {
        owner = main;
        picker = datePickerView;
    }

    @Override
	public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the -1; time-of-day fields keep the current time
        // from getInstance.
        calendar.set(picker.getYear(), picker.getMonth() - 1, picker.getDay());
        owner.owner.startButton.setTag(calendar.getTime());
        owner.owner.startButton.setLabel(picker.getDateText());

        // Year, month and day as a string that sorts in date order
        DecimalFormat f = new DecimalFormat("00");
        owner.owner.startDate = picker.getYear() + f.format(picker.getMonth()) + f.format(picker.getDay());
    }
}
