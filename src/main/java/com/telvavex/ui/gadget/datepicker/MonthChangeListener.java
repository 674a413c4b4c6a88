/*
 * On a month change, recomputes the number of days in the chosen month, caps the day control at
 * that number, then rewrites the title from all three controls. YearChangeListener repeats the
 * same steps.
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

 final class MonthChangeListener implements ValueChangeListener
{

    public final void onValueChanged(Updown updown)
    {
        int i = updown.getValue();
        // The starting 30 is kept only in the last branch, which any month outside 1 to 11
        // reaches, when the check there passes.
        int j = 30;
        if(picker.mode == TextDirection.LeftToRight)
        {
            // the picker's months start at 1
            Calendar calendar = Calendar.getInstance();
            // Day 1 is set so the calendar cannot roll into the next month before
            // getActualMaximum(5), the day-of-month maximum, is read. For month 2 this gives 28 or
            // 29, depending on the year.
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
            // Month 12 gets 30 days only if JalaliCalendar keeps day 30 at month index 11 for this year;
            // otherwise it gets 29.
            JalaliCalendar persiancalendar = new JalaliCalendar();
            persiancalendar.set(picker.yearPicker.getValue(), 11, 30);
            if(persiancalendar.get(5) != 30)
                j = 29;
        }
        picker.dayPicker.setMax(j);
        // Example: day 31 with a month value of 8 outside LeftToRight gets a maximum of 30, so the
        // day moves to 30.
        if(picker.dayPicker.getValue() > picker.dayPicker.getMax())
            picker.dayPicker.setValue(picker.dayPicker.getMax());
        DateModel datemodel = new DateModel(picker, picker.mode, picker.yearPicker.getValue(), picker.monthPicker.getValue() - 1, picker.dayPicker.getValue());
        View obj = picker.findViewById(ResourceIds.dateTitle);
        ((TextView) (obj)).setText(datemodel.formatDate(picker));
        if(picker.mode == TextDirection.RightToLeft)
            FontHelper.applyFont(picker.getContext(), ((TextView) (obj)));
    }

    final DatePickerView picker;

    MonthChangeListener(DatePickerView datepickerview)
    {
        super();
        picker = datepickerview;
    }
}
