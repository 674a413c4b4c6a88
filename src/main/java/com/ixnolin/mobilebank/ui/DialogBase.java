/*
 * A frame-layout base for dialog views that keeps a reference to its owning activity and runs the
 * validators found inside it. The activity should be set through setBaseActivity before validate
 * is called, since it is passed to the message box that reports a failed check.
 */
package com.ixnolin.mobilebank.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.validation.BaseValidator;
import com.telvavex.ui.validation.ValidatorUtil;

public class DialogBase extends FrameLayout
{
    private BaseActivity _BaseActivity;

    public DialogBase(Context context)
    {
        super(context);
    }

    public BaseActivity getBaseActivity()
    {
        return _BaseActivity;
    }

    public void setBaseActivity(BaseActivity value)
    {
        _BaseActivity = value;
    }

    /**
     * Stops at the first enabled validator that fails, shows its error and moves focus to its
     * field; disabled validators are skipped, so a dialog with none enabled passes.
     */
    public boolean validate()
    {
        for (BaseValidator validator : ValidatorUtil.getValidators(this))
        {
            if (validator.isEnabled() && !validator.validate())
            {
                MessageBox.show(_BaseActivity, validator.getErrorMessage());
                validator.getValidatable().focus();
                return false;
            }
        }
        return true;
    }

    /**
     * Succeeds as soon as one enabled validator passes, so it returns false when no validators are
     * found or none are enabled.
     */
    public boolean validateAny()
    {
        for (BaseValidator validator : ValidatorUtil.getValidators(this))
        {
            if (validator.isEnabled() && validator.validate())
            {
                return true;
            }
        }
        return false;
    }
}
