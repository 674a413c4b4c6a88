/*
 * Records a confirmed end-date pick on ValidatedDateRangeDialog: a Date in the end button's tag,
 * which getEndDate treats as the picked flag, the picker's date text as its label, and a sortable
 * string in endDate.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

import java.text.DecimalFormat;
import java.util.Calendar;

final class EndDatePickedListener2 implements View.OnClickListener {
    final EndDateClickListener2 owner;

    final DatePickerView picker;

    EndDatePickedListener2(EndDateClickListener2 main, DatePickerView datePickerView) {
        owner = main;
        picker = datePickerView;
    }

    @Override
	public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the -1; time-of-day fields keep the current time
        // from getInstance.
        calendar.set(picker.getYear(), picker.getMonth() - 1, picker.getDay());
        owner.owner.endButton.setTag(calendar.getTime());
        owner.owner.endButton.setLabel(picker.getDateText());

        // Year, month and day as a string that sorts in date order
        DecimalFormat f = new DecimalFormat("00");
        owner.owner.endDate = picker.getYear() + f.format(picker.getMonth()) + f.format(picker.getDay());
    }
}
