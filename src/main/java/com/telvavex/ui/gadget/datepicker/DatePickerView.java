/*
 * Shows year, month and day Updown controls in a dialog and keeps a title line in step with them.
 * show builds the dialog, stores it in the dialog field and returns the view, so callers can set
 * confirmListener and later read getYear, getMonth and getDay. The constructor sets each control's
 * range and starting value from a DateModel and reverses the row for directions other than
 * LeftToRight. The Day, Month and Year change listeners rebuild the title, and the month and year
 * ones also cap the day control at the month's length.
 */
package com.telvavex.ui.gadget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.kishware.date.JalaliCalendar;
import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.StringIds;
import com.telvavex.android.gadget.Updown;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Year, month and day pickers in a dialog; LeftToRight works with Calendar.getInstance(), other
 * directions with JalaliCalendar.
 */
public final class DatePickerView extends FrameLayout
{

    /**
     * The flag hides the day control; the direction comes from the activity.
     */
    public static DatePickerView show(BaseActivity baseactivity, boolean flag)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(baseactivity);
        DatePickerView datepickerview = new DatePickerView(baseactivity, baseactivity.getDirection(), flag);
        builder.setView(datepickerview);
        Dialog dialog = builder.create();
        // Stored before show so that the OK and Cancel listeners can close it.
        datepickerview.dialog = dialog;
        dialog.show();
        return datepickerview;
    }

    private DatePickerView(Context context, TextDirection textdirection, boolean flag)
    {
    	
        super(context);
        // Inflation must come before every findViewById below.
        inflate(context, LayoutIds2.datePicker, this);
        mode = textdirection;
        dayHidden = flag;
        dayPicker = (Updown)findViewById(ResourceIds.dayUpdown);
        monthPicker = (Updown)findViewById(ResourceIds.monthUpdown);
        yearPicker = (Updown)findViewById(ResourceIds.yearUpdown);
        dayPicker.setDirection(mode);
        monthPicker.setDirection(mode);
        yearPicker.setDirection(mode);


        if(dayHidden)
        {
        	
        	// 8 is View.GONE, so the hidden day control takes no space; 0 makes it visible.
        	dayPicker.setVisibility(8);        	
        } else
        {
        	
        	dayPicker.setVisibility(0);
        }
        // LeftToRight years run from 1976 to 2076 and other directions from 1354 to 1454. The day
        // maximum of 31 stays until a month or year change recomputes it.
        if(mode == TextDirection.LeftToRight)
        {
            yearPicker.setMax(2076);
            yearPicker.setMin(1976);
            monthPicker.setMax(12);
            monthPicker.setMin(1);
            dayPicker.setMax(31);
            dayPicker.setMin(1);
        } else
        {
            yearPicker.setMax(1454);
            yearPicker.setMin(1354);
            monthPicker.setMax(12);
            monthPicker.setMin(1);
            dayPicker.setMax(31);
            dayPicker.setMin(1);
        }
        dayPicker.setListener(new DayChangeListener(this));
        monthPicker.setListener(new MonthChangeListener(this));
        yearPicker.setListener(new YearChangeListener(this));
        // With no date given, the model holds its calendar's starting date, which seeds the title
        // and the three controls below.
        DateModel datemodel = new DateModel(this, mode);
        TextView textview = (TextView)findViewById(ResourceIds.dateTitle);
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
        
        int i=0;

        if(mode == TextDirection.LeftToRight)
        {
        	
           i=9;            	        	
        }
        else
        {
        	
           i=11;
        }
        
        // Rule 9 aligns the title to the parent's left edge for LeftToRight and rule 11 to its
        // right edge otherwise; -1 is RelativeLayout.TRUE. Rule 15 below centres it vertically.
        layoutparams.addRule(i, -1);
   
        layoutparams.addRule(15);
        textview.setLayoutParams(layoutparams);
        int j = 0;
        
        if(mode == TextDirection.RightToLeft)
          j = 5;
        else
            j = 3;
           
            // 0x10 centres the text vertically; 5 adds right alignment and 3 left alignment.
            textview.setGravity(0x10 | j);
            
            textview.setText(datemodel.formatDate(this));
        
        if(mode == TextDirection.RightToLeft)
            FontHelper.applyFont(getContext(), textview);
        // DateModel months are already one-based here, matching the month range of 1 to 12.
        yearPicker.setValue(datemodel.getYear());
        monthPicker.setValue(datemodel.getMonth());
        dayPicker.setValue(datemodel.getDay());
        // swap the first two children for right-to-left layouts
        if(mode != TextDirection.LeftToRight)
        {
            LinearLayout linearlayout = (LinearLayout)findViewById(ResourceIds.datePickerRow);
            View view = linearlayout.getChildAt(0);
            View view1 = linearlayout.getChildAt(1);
            // Removing all views and adding two back keeps only the first two children, in reverse
            // order; no child after the second is re-added.
            linearlayout.removeAllViews();
            linearlayout.addView(view1);
            linearlayout.addView(view);
        }
        
        Button button = (Button)findViewById(ResourceIds.okButton);
        button.setOnClickListener(new OkClickListener(this));
        Button button1 = (Button)findViewById(ResourceIds.cancelButton);
        button1.setOnClickListener(new CancelClickListener(this));
        
        TableLayout tablelayout = (TableLayout)findViewById(ResourceIds.datePickerTable);
        LayoutMirror.mirror(mode, tablelayout);
        
        if(mode == TextDirection.RightToLeft)
        {
            FontHelper.applyFont(getContext(), button);
            FontHelper.applyFont(getContext(), button1);
        }
    }

    public final int getDay()
    {
        return dayPicker.getValue();
    }

    /**
     * Builds a fresh calendar from the three controls, with the month made zero-based, and formats
     * it like DateModel does. The difference is that the RightToLeft text always includes the day,
     * even when the day control is hidden.
     */
    public final String getDateText()
    {
        Object obj = null;
       
        if(mode == TextDirection.LeftToRight)
        {
            obj = Calendar.getInstance();           
        }else
        {
            obj = new JalaliCalendar();
        }
        
        ((Calendar) (obj)).set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
       
        String s = "";
        
        if(mode == TextDirection.RightToLeft)
        {
            String as[] = getResources().getStringArray(StringIds.persianMonths);
           
            s = (new StringBuilder()).append(String.valueOf(((Calendar) (obj)).get(5))).append(" ").append(as[((Calendar) (obj)).get(2)]).append(" ").append(String.valueOf(((Calendar) (obj)).get(1))).toString();
        } else
        {
            java.text.DateFormat dateformat = new SimpleDateFormat("MMMM,dd yyyy");
            s = dateformat.format(((Calendar) (obj)).getTime());
        }
        return s;
    }

    /**
     * Uses the same calendar as getDateText but gives only month and year: month name and year for
     * RightToLeft, otherwise the pattern full month name, comma, space, year.
     */
    public final String getHeaderText()
    {
        Calendar obj = null;
        String s = null;
        if(mode == TextDirection.LeftToRight)
            obj = Calendar.getInstance();
        else
            obj = new JalaliCalendar();
        ((Calendar) (obj)).set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        if(mode == TextDirection.RightToLeft)
        {
            String as[] = getResources().getStringArray(StringIds.persianMonths);
            s = (new StringBuilder()).append(as[((Calendar) (obj)).get(2)]).append(" ").append(String.valueOf(((Calendar) (obj)).get(1))).toString();
        } else
        {
            java.text.DateFormat dateformat = new SimpleDateFormat("MMMM, yyyy");
            s = dateformat.format(((Calendar) (obj)).getTime());
        }
        return s;
    }

    public final int getMonth()
    {
        return monthPicker.getValue();
    }

    public final int getYear()
    {
        return yearPicker.getValue();
    }

    /**
     * OkClickListener calls this listener with the picker after dismissing the dialog.
     */
    public final void setConfirmListener(android.view.View.OnClickListener onclicklistener)
    {
        confirmListener = onclicklistener;
    }

    TextDirection mode;
    Updown yearPicker;
    Updown monthPicker;
    Updown dayPicker;
    /**
     * Read by DateModel.formatDate to drop the day from the title.
     */
    boolean dayHidden;
    /**
     * Set by show and cleared by the OK and Cancel listeners after they close it.
     */
    Dialog dialog;
    OnClickListener confirmListener;
    /**
     * Called by CancelClickListener with the picker, when it is set.
     */
    OnClickListener cancelListener;
}
