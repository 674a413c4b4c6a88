/*
 * Lets the user pick a from date and a to date in a dialog body, and exposes each as a zero-padded
 * year-month-day string. Each date button opens a DateChooser. Confirming a date stores a Date in
 * the button's tag, the chooser's text on the button and the formatted string in a field. The
 * getters report a date only when its button has a tag, which either picking or the setters
 * provide. The positive button accepts only when base validation passes and the from date is not
 * after the to date, then dismisses the dialog and notifies the optional handler.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.choosers.DateChooser;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ui.DialogBase;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateRangeFilter extends DialogBase {

    /**
     * Must be set before any button is pressed. Both button handlers dereference it and then clear
     * it.
     */
    private Dialog _dialog;
    private Button _btnMaxDate;
    private Button _btnMinDate;
    private FlowDirection _flowDirection;
    /**
     * Hold strings produced by format. They are read only while the matching button has a tag.
     */
    private String _maxDate;
    private String _minDate;
    private View.OnClickListener _onClickHandler;

    /**
     * Anchors the text to the left for left-to-right flow and to the right otherwise (-1 is
     * RelativeLayout.TRUE). Gravity is set to the same side, with optional vertical centring.
     */
    private void applyStyle(TextView textView, boolean alignMiddleVertical) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(_flowDirection == FlowDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT
                : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        if (alignMiddleVertical)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);

        if (alignMiddleVertical)
            textView.setGravity((_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT
                    : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        else
            textView.setGravity(_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT
                    : Gravity.LEFT);
    }

    private void swapButtons()
    {
        // JELLY_BEAN is API 16, so only right-to-left flow on 16 or lower swaps the first two
        // buttons. All children are removed and only those two are re-added, so the layout must
        // hold just the two buttons.
        if (_flowDirection == FlowDirection.LeftToRight || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            return;
        LinearLayout buttonsLayout = (LinearLayout)findViewById(R.id.DialogButtonLayout);
        View a = buttonsLayout.getChildAt(0);
        View b = buttonsLayout.getChildAt(1);
        buttonsLayout.removeAllViews();
        buttonsLayout.addView(b);
        buttonsLayout.addView(a);
    }

    /**
     * Pads the month and day to two digits, so month 3 and day 7 append "0307" to the year. With
     * four-digit years, these strings sort in date order.
     */
    private String format(int year, int month, int day) {
        DecimalFormat format = new DecimalFormat("00");
        return year + format.format(month) + format.format(day);
    }

    public DateRangeFilter(Context context, FlowDirection flowDirection) {
        super(context);

        inflate(context, R.layout.dlg_daterangefilter, this);

        this._flowDirection = flowDirection;
        // The context must be a BaseActivity, or this cast throws.
        this.setBaseActivity((BaseActivity) context);

        TableLayout headerView = (TableLayout)this.findViewById(R.id.DialogHeaderView);
        Helper.applyRightToLeft(_flowDirection, headerView);
        TextView headerText = (TextView)this.findViewById(R.id.DialogHeaderText);
        applyStyle(headerText, true);

        swapButtons();

        _btnMaxDate = (Button)this.findViewById(R.id.DateRangeFilter_MaxDate);
        _btnMaxDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final DateChooser chooser = DateChooser.show(getBaseActivity(), false);
                chooser.setPositiveClickHandler(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months start at zero while the chooser's month is used as
                        // one-based, so one is subtracted. The hour and minutes keep the current
                        // time's values.
                        calendar.set( chooser.getYear(), chooser.getMonth() - 1, chooser.getDay() );
                        _btnMaxDate.setTag( calendar.getTime() );
                        _btnMaxDate.setString(chooser.asString());
                        // The string keeps the chooser's one-based month, which matches what
                        // setMaxDate derives.
                        _maxDate = format(chooser.getYear(), chooser.getMonth(), chooser.getDay());
                    }
                });
            }
        });

        _btnMinDate = (Button)this.findViewById(R.id.DateRangeFilter_MinDate);
        _btnMinDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final DateChooser chooser = DateChooser.show(getBaseActivity(), false);
                chooser.setPositiveClickHandler(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set( chooser.getYear(), chooser.getMonth() - 1, chooser.getDay() );
                        // Matches the to-date handler: the tag, the button text and _minDate
                        // change together.
                        _btnMinDate.setTag( calendar.getTime() );
                        _btnMinDate.setString(chooser.asString());
                        _minDate = format(chooser.getYear(), chooser.getMonth(), chooser.getDay());
                    }
                });
            }
        });

        Button btnPositive = (Button)this.findViewById(R.id.DialogPositiveButton);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate())
                {
                    // The dialog is closed before the handler runs, so the handler reads the final
                    // date strings.
                    _dialog.dismiss();
                    _dialog = null;
                    if (_onClickHandler != null)
                        _onClickHandler.onClick(DateRangeFilter.this);
                }
            }
        });
        Button btnNegative = (Button)this.findViewById(R.id.DialogNegativeButton);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.cancel();
                _dialog = null;
            }
        });
    }

    /**
     * Null leaves the button untouched. Otherwise the tag and text change, and _maxDate takes the
     * date's year, month and day as a picked date would.
     */
    public void setMaxDate(Date value) {
        if (value != null) {
            _btnMaxDate.setTag(value);
            _btnMaxDate.setText("");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(value);
            // Calendar.MONTH is zero-based, so adding one restores the one-based month before
            // formatting.
            _maxDate = format(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public String getMaxDateAsString() {
        // A missing tag means neither picking nor setMaxDate supplied a date, so the result is the
        // empty string.
        return _btnMaxDate.getTag() != null ? _maxDate : "";
    }

    /**
     * Mirrors setMaxDate for the from date. A null value leaves the button without a tag.
     */
    public void setMinDate(Date value) {
        if (value != null) {
            _btnMinDate.setTag(value);
            _btnMinDate.setText("");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(value);
            _minDate = format(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public String getMinDateAsString() {
        return _btnMinDate.getTag() != null ? _minDate : "";
    }

    public void setDialog(Dialog value) {
        this._dialog = value;
    }

    public void setOnClickHandler(View.OnClickListener value) {
        this._onClickHandler = value;
    }

    public static DateRangeFilter show(BaseActivity baseActivity) {
        // Passes nulls, so both buttons start without dates and both getters return "" until a
        // date is picked.
        return show(baseActivity, null, null);
    }

    public static DateRangeFilter show(BaseActivity baseActivity, Date minDate, Date maxDate) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(baseActivity);
        DateRangeFilter body = new DateRangeFilter(baseActivity, baseActivity.getFlowDirection());
        // The preset dates are applied before the dialog is shown.
        body.setMinDate(minDate);
        body.setMaxDate(maxDate);
        dlgBuilder.setView(body);
        AlertDialog dialog = dlgBuilder.create();
        body.setDialog(dialog);
        // The constructor already set the activity from its context; this call sets it again to
        // the same activity.
        body.setBaseActivity(baseActivity);
        dialog.show();
        return body;
    }

    @Override
    public boolean validate() {
        boolean result = false;
        if (super.validate()) {
            // Compares the padded strings as text. Equal dates pass. A from date after the to date
            // shows a message and leaves the result false.
            if (_minDate.compareTo(_maxDate) > 0)
                MessageBox.show(getBaseActivity(), getContext().getString(R.string.DateRangeFilter_FromDateAfterToDate_InvalidDate));
            else
                result = true;
        }
        return result;
    }

}
