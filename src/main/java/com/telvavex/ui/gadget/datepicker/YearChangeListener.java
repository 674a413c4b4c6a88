/*
 * On a year change, recomputes the length of the currently chosen month, caps the day control at
 * it and rewrites the title. The year matters for month 2 under LeftToRight and for month 12
 * otherwise; the other months keep fixed lengths.
 */
package com.telvavex.ui.gadget.datepicker;

import android.view.View;
import android.widget.TextView;

import com.kishware.date.JalaliCalendar;
import com.telvavex.ResourceIds;
import com.telvavex.android.gadget.Updown;
import com.telvavex.android.gadget.ValueChangeListener;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;

import java.util.Calendar;

 final class YearChangeListener implements ValueChangeListener
{

    public final void onValueChanged(Updown updown)
    {
        // The month comes from the month control, since the control that changed here is the year.
        int i = picker.monthPicker.getValue();
        int j = 30;
        if(picker.mode == TextDirection.LeftToRight)
        {
            // the picker's months start at 1
            Calendar calendar = Calendar.getInstance();
            calendar.set(picker.yearPicker.getValue(), i - 1, 1);
            j = calendar.getActualMaximum(5);
        } else
        if(i > 0 && i <= 6)
        {
            j = 31;
        } else
        if(7 <= i && i <= 11)
        {
            j = 30;
        } else
        {
            JalaliCalendar persiancalendar = new JalaliCalendar();
            // Setting day 30 of month index 11 and reading the day back tells whether this year's
            // last month has 30 days or 29.
            persiancalendar.set(picker.yearPicker.getValue(), 11, 30);
            if(persiancalendar.get(5) != 30)
                j = 29;
        }
        picker.dayPicker.setMax(j);
        // Example: under LeftToRight with month 2 and day 29, a change to a non-leap year makes
        // the maximum 28, so the day becomes 28.
        if(picker.dayPicker.getValue() > picker.dayPicker.getMax())
            picker.dayPicker.setValue(picker.dayPicker.getMax());
        DateModel datemodel = new DateModel(picker, picker.mode, picker.yearPicker.getValue(), picker.monthPicker.getValue() - 1, picker.dayPicker.getValue());
        View obj = picker.findViewById(ResourceIds.dateTitle);
        ((TextView) (obj)).setText(datemodel.formatDate(picker));
        if(picker.mode == TextDirection.RightToLeft)
            FontHelper.applyFont(picker.getContext(), ((TextView) (obj)));
    }

    final DatePickerView picker;

    YearChangeListener(DatePickerView datepickerview)
    {
        super();
        picker = datepickerview;
    }
}
