/*
 * Builds a start/end date selection view inside an AlertDialog, mirrored for the activity's text
 * direction. Each date button opens a picker through RangeStartClickListener or
 * RangeEndClickListener, whose picked listeners store a Date in the button's tag and a
 * year-month-day string in startDate or endDate. RangeOkListener checks hasValidValidator before
 * closing and notifying confirmListener; RangeCancelListener just closes. Callers get instances
 * only from show and read the results with getStartDate and getEndDate.
 */
package com.ixnolin.mb.account.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.ValidatedFrame;

public final class DateRangeDialog extends ValidatedFrame {

    Dialog dialog;

    /**
     * Set by RangeEndPickedListener as year plus two-digit month and day; null until a date is
     * picked.
     */
    String endDate;

    Button endButton;

    View.OnClickListener confirmListener;

    String startDate;

    Button startButton;

    private TextDirection layoutDirection;

    private DateRangeDialog(final Context context, final TextDirection activityDirection) {

        super(context);

        inflate(context, LayoutIds.dateRangeDialog, this);

        layoutDirection = activityDirection;
        // The cast requires the context to be a BaseActivity, which show guarantees.
        setActivity((BaseActivity) context);

        LayoutMirror.mirror(layoutDirection, (TableLayout)findViewById(ViewIds.dialogTable));

        final TextView text = (TextView)findViewById(ViewIds.dialogTitle);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE; the title pins left for left-to-right text and right
        // otherwise.
        params.addRule(layoutDirection == TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER_VERTICAL | (layoutDirection == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT));

        // Swap the two buttons for right-to-left layouts
        if (layoutDirection != TextDirection.LeftToRight)
        {
            LinearLayout layout = (LinearLayout) findViewById(ViewIds.buttonBar);
            View checkBox = layout.getChildAt(0);
            View button = layout.getChildAt(1);
            layout.removeAllViews();
            layout.addView(button);
            layout.addView(checkBox);
        }

        startButton = (Button) findViewById(ViewIds.startDateButton);
        startButton.setOnClickListener(new RangeStartClickListener(this));

        endButton = (Button) findViewById(ViewIds.endDateButton);
        endButton.setOnClickListener(new RangeEndClickListener(this));

        ((Button) findViewById(ViewIds.okButton)).setOnClickListener(new RangeOkListener(this));
        ((Button) findViewById(ViewIds.cancelButton)).setOnClickListener(new RangeCancelListener(this));
    }

    public static DateRangeDialog show(final BaseActivity context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final DateRangeDialog view = new DateRangeDialog(context, context.getDirection());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        view.dialog = dialog;
        view.setActivity(context);
        // The dialog is stored before it is shown so the OK and Cancel listeners can close it.
        dialog.show();
        return view;
    }

    /**
     * An untagged button means no date was picked, so an empty string is returned instead of the
     * null field.
     */
    public final String getStartDate() {
        return startButton.getTag() != null ? startDate : "";
    }

    public final void setOnConfirmListener(final View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Same rule as getStartDate, using the end button's tag.
     */
    public final String getEndDate() {
        return endButton.getTag() != null ? endDate : "";
    }
}
