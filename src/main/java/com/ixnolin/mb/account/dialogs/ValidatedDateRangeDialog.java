/*
 * Same start/end date view as DateRangeDialog, built from its own layout, wired to the numbered
 * picker listeners and with validate overridden. StartDateClickListener2 and EndDateClickListener2
 * open pickers whose picked listeners fill the button tags and the startDate and endDate strings.
 * ValidatedRangeOkListener calls validate and, on success, closes the dialog and hands this view
 * to confirmListener; ValidatedRangeCancelListener only closes. Callers read the results with
 * getStartDate and getEndDate after confirmation.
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
import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.ValidatedFrame;

public final class ValidatedDateRangeDialog extends ValidatedFrame {

    Dialog dialog;

    /**
     * Year followed by two-digit month and day, set by EndDatePickedListener2; null until a date
     * is picked.
     */
    String endDate;

    Button endButton;

    View.OnClickListener confirmListener;

    String startDate;

    Button startButton;

    private TextDirection layoutDirection;

    private ValidatedDateRangeDialog(final Context context, final TextDirection activityDirection) {

        super(context);

        inflate(context, LayoutIds.validatedDateRangeDialog, this);

        layoutDirection = activityDirection;
        // The cast requires the context to be a BaseActivity, as show supplies.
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
        startButton.setOnClickListener(new StartDateClickListener2(this));

        endButton = (Button) findViewById(ViewIds.endDateButton);
        endButton.setOnClickListener(new EndDateClickListener2(this));

        ((Button) findViewById(ViewIds.okButton)).setOnClickListener(new ValidatedRangeOkListener(this));
        ((Button) findViewById(ViewIds.cancelButton)).setOnClickListener(new ValidatedRangeCancelListener(this));
    }

    public static ValidatedDateRangeDialog show(final BaseActivity context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final ValidatedDateRangeDialog view = new ValidatedDateRangeDialog(context, context.getDirection());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        view.dialog = dialog;
        view.setActivity(context);
        dialog.show();
        return view;
    }

    /**
     * An empty string when no start date was picked, detected by the button's untagged state.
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

    /**
     * Runs ValidatedFrame's validation first, then compares endDate with startDate as strings;
     * with two-digit month and day, string order matches date order for years of equal length, so
     * month 3 day 7 gives 0307, which sorts before 1001. A positive comparison shows the
     * invalidDateRange message and returns false.
     */
    @Override
    public final boolean validate() {
        boolean result = super.validate();
        if (result) {
            if (endDate.compareTo(startDate) > 0) {
                MessageDialog.showInfo(getActivity(), getContext().getString(ResourceIds3.invalidDateRange));
            } else {
                return true;
            }
        }
        return false;
    }
}
