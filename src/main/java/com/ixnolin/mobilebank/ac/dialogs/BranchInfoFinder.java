/*
 * Collects a branch search keyword and a client-only checkbox in a dialog. The static show method
 * builds the view, wraps it in an AlertDialog and passes that dialog back through setDialog before
 * showing it. The positive button calls validate, and only when it passes does it dismiss the
 * dialog and call the handler set by setOnClickHandler. That handler reads getKeyword and
 * isSearchClientOnly, which look up their widgets on each call. For non-left-to-right flow on
 * older SDKs, the two dialog buttons are reordered after inflation.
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
import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ui.DialogBase;

public final class BranchInfoFinder extends DialogBase {
    /**
     * Both buttons use this field, so it must be set before either is clicked; it is nulled after
     * dismiss or cancel.
     */
    private Dialog _dialog;
    /**
     * Optional; it is called with this view only after validation succeeds, so it can read the
     * entered values.
     */
    private View.OnClickListener _onClickHandler;
    private FlowDirection _flowDirection;

    public BranchInfoFinder(Context context, FlowDirection flowDirection) {
        super(context);

        inflate(context, R.layout.dlg_branchinfo_finder, this);
        _flowDirection = flowDirection;

        Helper.applyRightToLeft(_flowDirection, (TableLayout) findViewById(R.id.DialogHeaderView));
        applyStyle((TextView) findViewById(R.id.DialogHeaderText), true);

        swapButtons();

        Button btnPositive = (Button) findViewById(R.id.DialogPositiveButton);

        btnPositive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // If validation fails, the dialog stays open and no handler is called.
                if (validate()) {
                    _dialog.dismiss();
                    _dialog = null;
                    if (_onClickHandler != null) {
                        _onClickHandler.onClick(BranchInfoFinder.this);
                    }
                }
            }
        });

        Button btnNegative = (Button) findViewById(R.id.DialogNegativeButton);

        btnNegative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.cancel();
                _dialog = null;
            }
        });
    }

    /**
     * Aligns the header text to the left or right edge by flow direction (-1 is the RelativeLayout
     * value for true), centring it vertically when asked.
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

    /**
     * Only for non-left-to-right flow on SDK 16 or lower, the two children of the button row trade
     * places; the row must have at least two children.
     */
    private void swapButtons() {
        if ((_flowDirection != FlowDirection.LeftToRight) && (Build.VERSION.SDK_INT <= 16)) {
            LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.DialogButtonLayout);

            View v1 = buttonLayout.getChildAt(0);
            View v2 = buttonLayout.getChildAt(1);

            buttonLayout.removeAllViews();
            buttonLayout.addView(v2);
            buttonLayout.addView(v1);
        }
    }

    public void setDialog(Dialog dialog) {
        _dialog = dialog;
    }

    public void setOnClickHandler(View.OnClickListener handler) {
        _onClickHandler = handler;
    }

    /**
     * Returns the raw field value with no trimming or empty check, so callers must handle empty
     * text themselves.
     */
    public String getKeyword() {
        TextEdit txtKeyword = (TextEdit) findViewById(R.id.txtKeyword);
        return txtKeyword.getValue();
    }

    public boolean isSearchClientOnly() {
        CheckBox cbxSearchClientOnly = (CheckBox) findViewById(R.id.cbxSearchClientOnly);
        return cbxSearchClientOnly.isChecked();
    }

    /**
     * Calls setDialog and setBaseActivity before show, so the buttons can close the dialog; the
     * caller registers its handler on the returned view.
     */
    public static BranchInfoFinder show(BaseActivity baseActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        BranchInfoFinder dialog = new BranchInfoFinder(baseActivity, baseActivity.getFlowDirection());

        builder.setView(dialog);

        AlertDialog alertDialog = builder.create();
        dialog.setDialog(alertDialog);
        dialog.setBaseActivity(baseActivity);
        alertDialog.show();

        return dialog;
    }
}
