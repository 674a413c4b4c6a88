/*
 * Shows a read-only about dialog that closes when the user taps its root view. The static show
 * method inflates the view, wraps it in an AlertDialog and passes that dialog back through
 * setDialog before showing it, because the tap handler dismisses it through that reference. The
 * header is aligned to the left or right by flow direction.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ui.DialogBase;

public final class AboutApp extends DialogBase {
    /**
     * Set by setDialog before the dialog is shown, and nulled by the tap handler after dismissal.
     */
    private Dialog _dialog;
    private FlowDirection _flowDirection;

    public AboutApp(Context context, FlowDirection flowDirection) {
        super(context);

        inflate(context, R.layout.dlg_about_app, this);
        _flowDirection = flowDirection;
        Helper.applyRightToLeft(_flowDirection, (TableLayout) findViewById(R.id.DialogHeaderView));
        applyStyle((TextView) findViewById(R.id.DialogHeaderText), true);

        findViewById(R.id.DialogRootView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                _dialog.dismiss();
                _dialog = null;
            }
        });

    }

    /**
     * Pins the header text to the parent's left or right edge by flow direction (-1 is the
     * RelativeLayout value for true), with optional vertical centring.
     */
    private void applyStyle(TextView textView, boolean useCenterVertical) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule((_flowDirection == FlowDirection.LeftToRight) ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        if (useCenterVertical) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        textView.setLayoutParams(params);

        if (useCenterVertical) {
            textView.setGravity(((_flowDirection == FlowDirection.RightToLeft) ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity((_flowDirection == FlowDirection.RightToLeft) ? Gravity.RIGHT : Gravity.LEFT);
        }
    }

    public void setDialog(Dialog dialog) {
        _dialog = dialog;
    }

    /**
     * The dialog must be passed in through setDialog before the first tap on the root view.
     */
    public static AboutApp show(BaseActivity baseActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        AboutApp dialog = new AboutApp(baseActivity, baseActivity.getFlowDirection());

        builder.setView(dialog);

        AlertDialog alertDialog = builder.create();
        dialog.setDialog(alertDialog);
        alertDialog.show();

        return dialog;
    }
}
