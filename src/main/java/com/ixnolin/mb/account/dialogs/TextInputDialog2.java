/*
 * Builds a single-text-field input view with an option checkbox inside an AlertDialog, mirrored
 * for the activity's text direction. The private constructor leaves the activity unset, so
 * instances come only from show, which attaches the dialog and activity before displaying it.
 * ConfirmClickListener runs the inherited validation, closes the dialog and passes this view to
 * confirmListener, which can then read getText and isOptionChecked; CancelClickListener closes
 * without notifying.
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
import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.ValidatedFrame;

public final class TextInputDialog2 extends ValidatedFrame {

    Dialog dialog;

    View.OnClickListener confirmListener;

    private TextDirection layoutDirection;

    private TextInputDialog2(final Context context, final TextDirection activityDirection) {

        super(context);

        inflate(context, LayoutIds.textInputDialog, this);

        layoutDirection = activityDirection;
        LayoutMirror.mirror(layoutDirection, (TableLayout)findViewById(ViewIds.dialogTable));

        final TextView text = (TextView)findViewById(ViewIds.dialogTitle);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE; the title pins left for left-to-right text and right
        // otherwise, and the gravity below matches.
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
            // The first two children are re-added in reverse order, so their positions swap for
            // layouts that are not left-to-right.
            layout.removeAllViews();
            layout.addView(button);
            layout.addView(checkBox);
        }

        ((Button) findViewById(ViewIds.okButton)).setOnClickListener(new ConfirmClickListener(this));
        ((Button) findViewById(ViewIds.cancelButton)).setOnClickListener(new CancelClickListener(this));
    }

    public static TextInputDialog2 show(final BaseActivity context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final TextInputDialog2 view = new TextInputDialog2(context, context.getDirection());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Stored before the dialog is shown so both button listeners can close it.
        view.dialog = dialog;
        view.setActivity(context);
        dialog.show();
        return view;
    }

    public final String getText() {
        // Read from the view when called, so it reflects the field's current content.
        return ((TextEdit)findViewById(ViewIds.textInput)).getText2();
    }

    public final void setOnConfirmListener(final View.OnClickListener listener) {
        confirmListener = listener;
    }

    public final boolean isOptionChecked() {
        // Reads the checkbox state at call time.
        return ((CheckBox)findViewById(ViewIds.optionCheckBox)).isChecked();
    }
}
