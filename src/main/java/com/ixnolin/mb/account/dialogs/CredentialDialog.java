/*
 * Builds a credential-entry view inside an AlertDialog for an Account3 model, mirrored for the
 * activity's text direction. The static show method is the only way to create one: it constructs
 * the view, wraps it in a dialog and only then stores the dialog and activity, which the listeners
 * and validate need at click time. Two masked phone-type fields and a month picker button are
 * wired here; ConfirmSubmitListener writes their values to the model and CancelSubmitListener just
 * closes. A resource flag hides the pin field and date button, and the confirm listener then skips
 * those values.
 */
package com.ixnolin.mb.account.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import app.payment.Account3;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.validation.BaseValidator;
import com.telvavex.ui.validation.ValidatorCollector;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;

import java.util.ArrayList;

public final class CredentialDialog extends FrameLayout {

    /**
     * Set by show after construction; used for validation messages and to host the date picker.
     */
    BaseActivity activity;

    /**
     * Null once either button closes the dialog.
     */
    Dialog dialog;

    View.OnClickListener confirmListener;

    /**
     * Receives note, prefix and suffix when OK succeeds.
     */
    Account3 model;

    private TextDirection layoutDirection;

    private CredentialDialog(final Context context, final TextDirection activityDirection, final Account3 account) {

        super(context);

        inflate(context, LayoutIds.credentialDialog, this);

        layoutDirection = activityDirection;
        model = account;

        LayoutMirror.mirror(layoutDirection, (TableLayout)findViewById(ViewIds.dialogTable));

        final TextView text = (TextView)findViewById(ViewIds.dialogTitle);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE: the title pins to the left edge for left-to-right text and to
        // the right edge otherwise.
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
            // The first two children are re-added in reverse order, so their positions swap.
            layout.removeAllViews();
            layout.addView(button);
            layout.addView(checkBox);
        }

        final TextEdit password = (TextEdit)findViewById(ViewIds.passwordInput);
        final TextEdit pin = (TextEdit)findViewById(ViewIds.pinInput);
        configurePasswordField(password);
        configurePasswordField(pin);
        final Button dateButton = (Button) findViewById(ViewIds.dateButton);
        dateButton.setOnClickListener(new DatePickerOpenListener(this, dateButton));

        // When false, ConfirmSubmitListener gets the same flag and also skips the hidden fields.
        final boolean pinVisible = getResources().getBoolean(ResourceIds.pinFieldsEnabled);
        if (!pinVisible) {
            pin.setVisibility(GONE);
            dateButton.setVisibility(GONE);
        }

        ((Button) findViewById(ViewIds.okButton)).setOnClickListener(new ConfirmSubmitListener(this, password, pinVisible, pin, dateButton));
        ((Button) findViewById(ViewIds.cancelButton)).setOnClickListener(new CancelSubmitListener(this));
    }

    public static CredentialDialog show(final BaseActivity context, final Account3 model) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final CredentialDialog view = new CredentialDialog(context, context.getDirection(), model);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        view.dialog = dialog;
        view.activity = context;
        dialog.show();
        return view;
    }

    /**
     * Phone input gives a numeric keypad, and the transformation masks the typed characters.
     */
    private static void configurePasswordField(final TextEdit passwordField) {
        passwordField.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordField.setTransformation(PasswordTransformationMethod.getInstance());
    }

    public final void setOnConfirmListener(final View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Runs the validators ValidatorCollector finds in this view in order and stops at the first
     * failure, showing its message and focusing its target; returns true only when all pass,
     * including when none are found.
     */
    public final boolean validate() {
        ArrayList<BaseValidator> validators = ValidatorCollector.collect(this);
        for (BaseValidator validator : validators) {
            if (!validator.validate()) {
                MessageDialog.showInfo(activity, validator.getMessage());
                validator.getTarget().focus();
                return false;
            }
        }
        return true;
    }

    public final Account3 getModel() {
        return model;
    }
}
