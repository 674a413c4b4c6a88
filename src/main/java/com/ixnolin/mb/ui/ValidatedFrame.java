package com.ixnolin.mb.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.validation.BaseValidator;
import com.telvavex.ui.validation.ValidatorCollector;

import java.util.ArrayList;

public class ValidatedFrame extends FrameLayout {

    private BaseActivity activity;

    public ValidatedFrame(final Context context) {
        super(context);
    }

    public final void setActivity(final BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the enabled validators in collection order and stops at the first failure. The
     * failure's message is shown and its target focused. Disabled validators are skipped, and
     * with none the frame is valid.
     */
    public boolean validate() {
        final ArrayList<BaseValidator> items = ValidatorCollector.collect(this);
        for (final BaseValidator item : items) {
            if (!item.isEnabled()) {
                continue;
            }
            final boolean valid = item.validate();
            if (!valid) {
                // setActivity must have been called before validating.
                MessageDialog.showInfo(activity, item.getMessage());
                item.getTarget().focus();
                return false;
            }
        }

        return true;
    }

    public final BaseActivity getActivity() {
        return activity;
    }

    /**
     * True as soon as one enabled validator passes. False when none exist or all fail.
     */
    public final boolean hasValidValidator() {
        final ArrayList<BaseValidator> items = ValidatorCollector.collect(this);
        for (final BaseValidator item : items) {
            if (!item.isEnabled()) {
                continue;
            }
            if (item.validate()) {
                return true;
            }
        }
        return false;
    }
}
