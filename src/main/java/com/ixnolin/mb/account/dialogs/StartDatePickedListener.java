/*
 * On confirm, copies the picker's date into the transfer dialog's start button, as a Date tag and
 * a visible label, and into the dialog's startDate string.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.datepicker.DatePickerView;

import java.text.DecimalFormat;
import java.util.Calendar;

final class StartDatePickedListener implements View.OnClickListener {
    final StartDateClickListener parent;
	final DatePickerView picker;

    StartDatePickedListener(final StartDateClickListener parent, final DatePickerView picker) {
			this.parent = parent;
			this.picker = picker;
    }

    @Override
    public void onClick(View button) {
        Calendar dateContainer = Calendar.getInstance();
        // The picker's month is one-based and Calendar months are zero-based, hence the minus one;
        // the time of day stays that of the click.
        dateContainer.set(this.picker.getYear(), this.picker.getMonth() - 1, this.picker.getDay());
        this.parent.parent.startButton.setTag(dateContainer.getTime());
        this.parent.parent.startButton.setLabel(this.picker.getDateText());
        // Year followed by two-digit month and day
    	DecimalFormat formatter = new DecimalFormat("00");
    	// Month 3 and day 7 become 03 and 07, so the string is the year followed by 0307.
    	this.parent.parent.startDate = picker.getYear() + formatter.format(picker.getMonth()) + formatter.format(picker.getDay());
    	
    	    }
}
