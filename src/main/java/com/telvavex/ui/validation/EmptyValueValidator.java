/*
 * Passes when the target is disabled, or when its text is non-null and has at least one character.
 */
package com.telvavex.ui.validation;

import android.content.Context;
import android.util.AttributeSet;

public class EmptyValueValidator extends BaseValidator {
    public EmptyValueValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean validate() {
        return !super.getTarget().isEnabled2() || (super.getTarget().getText2() != null && super.getTarget().getText2().length() != 0);
    }
}
