/*
 * Holds one date for the picker title and formats it. Directions other than LeftToRight use a
 * JalaliCalendar instead of Calendar.getInstance(). The five-argument constructor takes a
 * zero-based month, which is why callers pass monthPicker's value minus one; getMonth adds the one
 * back.
 */
package com.telvavex.ui.gadget.datepicker;

import android.view.View;

import com.kishware.date.JalaliCalendar;
import com.telvavex.StringIds;
import com.telvavex.ui.TextDirection;

import java.text.SimpleDateFormat;
import java.util.Calendar;

 /**
  * Calendar wrapper for the picker title; LeftToRight uses Calendar.getInstance(), other
  * directions use JalaliCalendar.
  */
 final class DateModel
{


    public DateModel(DatePickerView datepickerview, TextDirection textdirection)
    {
        super();
        picker = datepickerview;
        mode = textdirection;
        Calendar obj = null;
        
        if(mode == TextDirection.LeftToRight)
            obj = Calendar.getInstance();
        else
            obj = new JalaliCalendar();
        
        calendar = obj;
    }

    public DateModel(DatePickerView datepickerview, TextDirection textdirection, int i, int j, int k)
    {
        super();
        picker = datepickerview;
        mode = textdirection;
       
        Calendar obj = null;
        
        if(mode == TextDirection.LeftToRight)
          obj = Calendar.getInstance();
        else
          obj = new JalaliCalendar();
        calendar = obj;
        // The arguments are year, zero-based month and day. For example, picker month 7 arrives
        // here as 6.
        calendar.set(i, j, k);
    }

    public final String formatDate(View view)
    {
        String s = null;
        // RightToLeft text is day, month name and year, with the day left out when the picker
        // hides it. The month name comes from the persianMonths array, indexed by the zero-based
        // month.
        if(mode == TextDirection.RightToLeft)
        {
            String as[] = view.getResources().getStringArray(StringIds.persianMonths);
            StringBuilder stringbuilder = new StringBuilder();
            String s1;
            if(picker.dayHidden)
                s1 = "";
            else
                s1 = (new StringBuilder()).append(String.valueOf(calendar.get(5))).append(" ").toString();
            s = stringbuilder.append(s1).append(as[calendar.get(2)]).append(" ").append(String.valueOf(calendar.get(1))).toString();
        } else
        {
            // Other directions format the calendar's instant with this pattern: full month name,
            // comma, two-digit day, space, year.
            java.text.DateFormat dateformat = new SimpleDateFormat("MMMM,dd yyyy");
            s = dateformat.format(calendar.getTime());
        }
        return s;
    }

    public final int getDay()
    {
        return calendar.get(5);
    }

    public final int getMonth()
    {
        return calendar.get(2) + 1;
    }

    public final int getYear()
    {
        return calendar.get(1);
    }

    final DatePickerView picker;
    private TextDirection mode;
    private Calendar calendar;
}
