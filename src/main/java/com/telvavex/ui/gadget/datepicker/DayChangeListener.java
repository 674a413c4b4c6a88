/*
 * Refreshes the picker's title when the day control changes. It builds a DateModel from the
 * current year, the month made zero-based and the day, then writes the model's text. The day range
 * needs no recomputing, because it depends only on year and month.
 */
package com.telvavex.ui.gadget.datepicker;

import android.view.View;
import android.widget.TextView;

import com.telvavex.ResourceIds;
import com.telvavex.android.gadget.Updown;
import com.telvavex.android.gadget.ValueChangeListener;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;

 final class DayChangeListener implements ValueChangeListener
{

    public final void onValueChanged(Updown updown)
    {
        DateModel datemodel = new DateModel(picker, picker.mode, picker.yearPicker.getValue(), picker.monthPicker.getValue() - 1, picker.dayPicker.getValue());
        View obj = picker.findViewById(ResourceIds.dateTitle);
        ((TextView) (obj)).setText(datemodel.formatDate(picker));
        if(picker.mode == TextDirection.RightToLeft)
            FontHelper.applyFont(picker.getContext(), ((TextView) (obj)));
    }

    final DatePickerView picker;

    DayChangeListener(DatePickerView datepickerview)
    {
        super();
        picker = datepickerview;
    }
}
