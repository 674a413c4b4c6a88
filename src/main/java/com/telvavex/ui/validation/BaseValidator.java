/*
 * Base for invisible validator views that are placed in a layout to check a field. The constructor
 * reads the message, the enabled flag and the target id from the validator styleable attributes.
 * getTarget looks the target up by that id from the root view the first time it is needed, so
 * validation has to run once the target is in the same view tree. Subclasses implement validate,
 * and ValidatorCollector gathers the instances from a view tree.
 */
package com.telvavex.ui.validation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.telvavex.Styleables;

public abstract class BaseValidator extends View {
    private String message;
    private int targetId;
    private boolean enabled;
    private ValidationTarget target;

    public BaseValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr;

        // Defaults to true, so a validator with no enabled attribute is active.
        enabled = true;

        arr = context.obtainStyledAttributes(attrs, Styleables.validator);
        if (arr.hasValue(4)) {
            message = arr.getString(4);
        }
        if (arr.hasValue(0)) {
            setEnabled(arr.getBoolean(0, true));
        }
        if (arr.hasValue(1)) {
            targetId = arr.getResourceId(1, 0);
        }
        arr.recycle();

        // Gone, so the validator takes no space on screen.
        setVisibility(View.GONE);
    }

    public final void setMessageResource(int msg) {
        this.message = getContext().getResources().getString(msg);
    }

    public final void setTarget(ValidationTarget target) {
        this.target = target;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public abstract boolean validate();

    public final ValidationTarget getTarget() {
        if (target == null) {
            // The result is cached once found, and a target passed to setTarget takes precedence
            // over the id. A null result is not cached, so the lookup runs again on the next call.
            target = (ValidationTarget)getRootView().findViewById(targetId);
        }
        return target;
    }

    public final String getMessage() {
        return message;
    }

    /** The newer classes' names for getTarget, setTarget, getMessage, setMessage and setMessageResource. */
    public final ValidationTarget getValidatable() {
        return getTarget();
    }

    public final void setValidatable(ValidationTarget target) {
        setTarget(target);
    }

    public final String getErrorMessage() {
        return getMessage();
    }

    public final void setErrorMessage(String message) {
        setMessage(message);
    }

    public final void setErrorMessage(int message) {
        setMessageResource(message);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Kept in its own field, which isEnabled above returns.
        this.enabled = enabled;
    }
}
