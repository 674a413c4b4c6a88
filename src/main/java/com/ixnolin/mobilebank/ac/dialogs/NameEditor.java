/*
 * Wraps a single name text field in an AlertDialog for editing. show creates the dialog, stores it
 * with setDialog, fills the field with setName and then displays it. The positive button closes
 * the dialog only when validate succeeds, and then passes this view to the registered handler,
 * which reads the edited text through getName. The negative button cancels without notifying
 * anyone.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.Helper;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ui.DialogBase;

public final class NameEditor extends DialogBase {

    private FlowDirection _flowDirection;
    private OnClickListener _onClickHandler;
    /**
     * The AlertDialog wrapping this view. It is set by setDialog and nulled once the dialog is
     * dismissed or cancelled.
     */
    private Dialog _dialog;

    /**
     * The base activity is not set here; show sets it. Header alignment and button order follow
     * the given flowDirection.
     */
    public NameEditor(Context context, FlowDirection flowDirection) {
        super(context);

        View.inflate(context, R.layout.dlg_name_editor, this);

        _flowDirection = flowDirection;
        TableLayout _headerView = (TableLayout) findViewById(R.id.DialogHeaderView);
        Helper.applyRightToLeft(_flowDirection, _headerView);
        TextView txtHeader = (TextView) findViewById(R.id.DialogHeaderText);
        applyStyle(txtHeader, true);

        swapButtons();

        Button btnPositive = (Button) findViewById(R.id.DialogPositiveButton);
        btnPositive.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // When validate fails, the dialog stays open and the handler is not called. On
                // success, the dialog is released before the handler runs.
                if (validate()) {
                    _dialog.dismiss();
                    _dialog = null;

                    if (_onClickHandler != null)
                        _onClickHandler.onClick(NameEditor.this);
                }
            }
        });
        Button btnNegative = (Button) findViewById(R.id.DialogNegativeButton);
        btnNegative.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Cancelling leaves the handler uncalled, and the typed name stays in the field.
                _dialog.cancel();
                _dialog = null;
            }
        });
    }

    private void applyStyle(TextView textView, boolean isHeader) {
        int gravity = Gravity.RIGHT;
        // Alignment goes to the left parent edge only for LeftToRight, and gravity goes right only
        // for RightToLeft. The header is also centred vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule((_flowDirection == FlowDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT), -1);
        if (isHeader) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        textView.setLayoutParams(params);
        if (isHeader) {
            gravity = (_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT);
            textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        }
        else {
            gravity = (_flowDirection == FlowDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT);
            textView.setGravity(gravity);
        }
    }

    // Reverses the dialog buttons for right-to-left layouts on API 16 and below
    private void swapButtons() {
        if (_flowDirection == FlowDirection.LeftToRight || android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        LinearLayout _btnLayout = (LinearLayout)findViewById(R.id.DialogButtonLayout);
        View positive = _btnLayout.getChildAt(0);
        View negative = _btnLayout.getChildAt(1);

        // Children are removed and re-added so the view at index 1 ends up first, relying on
        // positive at index 0 and negative at index 1.
        _btnLayout.removeAllViews();

        _btnLayout.addView(negative);
        _btnLayout.addView(positive);
    }

    public void setDialog(Dialog value) {
        _dialog = value;
    }

    public void setOnClickHandler(OnClickListener value) {
        _onClickHandler = value;
    }

    /**
     * The name lives only in the txtName widget; it is looked up on each call, so it can be used
     * any time after construction.
     */
    public void setName(String value) {
        TextEdit txtName = (TextEdit) findViewById(R.id.txtName);
        txtName.setString(value);
    }

    /**
     * Returns the widget's current text, including edits made after setName.
     */
    public String getName() {
        TextEdit txtName = (TextEdit) findViewById(R.id.txtName);
        return txtName.getValue();
    }

    /**
     * The order of calls matters. setDialog comes before show so the buttons can close the dialog,
     * and setName fills the field before it appears. The BaseActivity is assigned here from the
     * given context.
     */
    public static NameEditor show(BaseActivity context, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        NameEditor _objEditor = new NameEditor(context, context.getFlowDirection());
        builder.setView(_objEditor);

        AlertDialog _objDlg = builder.create();
        _objEditor.setDialog(_objDlg);
        _objEditor.setBaseActivity(context);
        _objEditor.setName(name);
        _objDlg.show();

        return _objEditor;
    }
}
