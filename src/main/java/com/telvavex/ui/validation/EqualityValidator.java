/*
 * Checks that two fields hold the same text. Both ids come from the validator attributes, and both
 * targets are looked up lazily from the root view. The check passes without comparing unless both
 * targets are enabled.
 */
package com.telvavex.ui.validation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telvavex.Styleables;

public class EqualityValidator extends BaseValidator {
    private int firstTargetId;
    private int secondTargetId;
    private ValidationTarget firstTarget;
    private ValidationTarget secondTarget;

    public EqualityValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr;

        arr = context.obtainStyledAttributes(attrs, Styleables.validator);
        if (arr.hasValue(2)) {
            firstTargetId = arr.getResourceId(2, 0);
        }
        if (arr.hasValue(3)) {
            secondTargetId = arr.getResourceId(3, 0);
        }
        arr.recycle();
    }

    @Override
    public final boolean validate() {
        if (getFirstTarget().isEnabled2() && getSecondTarget().isEnabled2()) {
            // Case-sensitive String.equals, so "abc" against "ABC" fails. The first target's text
            // must be non-null when both targets are enabled.
            return getFirstTarget().getText2().equals(getSecondTarget().getText2());
        }
        return true;
    }

    private ValidationTarget getFirstTarget() {
        if (firstTarget == null) {
            // Cached once found; a null lookup runs again on the next call.
            firstTarget = (ValidationTarget)getRootView().findViewById(firstTargetId);
        }
        return firstTarget;
    }

    private ValidationTarget getSecondTarget() {
        if (secondTarget == null) {
            // Same lazy lookup as the first target, keyed by the second id.
            secondTarget = (ValidationTarget)getRootView().findViewById(secondTargetId);
        }
        return secondTarget;
    }
}
