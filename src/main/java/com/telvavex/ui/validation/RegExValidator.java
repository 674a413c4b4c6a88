/*
 * Checks a target's text against an optional regular expression, read from the validator
 * attributes or set later through either setter.
 */
package com.telvavex.ui.validation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telvavex.Styleables;

public class RegExValidator extends BaseValidator {
    private String pattern;

    public RegExValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr;

        arr = context.obtainStyledAttributes(attrs, Styleables.validator);
        pattern = arr.hasValue(8) ? arr.getString(8) : null;
        arr.recycle();
    }

    @Override
    public final boolean validate() {
        // Disabled targets pass. For an enabled target, null or empty text fails even when no
        // pattern is set or the pattern would match an empty string.
        if (super.getTarget().isEnabled2()) {
            if (super.getTarget().getText2() == null || super.getTarget().getText2().length() == 0) {
                return false;
            } else {
                if (pattern != null) {
                    // String.matches requires the whole text to match, so the pattern [0-9]+
                    // accepts "42" but not "42a"; the pattern is compiled again on every call.
                    return super.getTarget().getText2().matches(pattern);
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    public final void setPatternResource(int resource) {
        this.pattern = getContext().getResources().getString(resource);
    }

    public final void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
