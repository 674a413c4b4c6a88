/*
 * Checks that the length of the target's text lies between an optional minimum and an optional
 * maximum, both inclusive. A value of -1 in either field means no limit, both as the constructor
 * default and when passed to a setter.
 */
package com.telvavex.ui.validation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telvavex.Styleables;

public class ValueLengthValidator extends BaseValidator {
    private int minLength;
    private int maxLength;

    public ValueLengthValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr;

        minLength = -1;
        maxLength = -1;

        arr = context.obtainStyledAttributes(attrs, Styleables.validator);
        // Each limit is either a literal integer or a reference to an integer resource
        if (arr.hasValue(9)) {
            int length;
            length = arr.getResourceId(9, 0);
            // A nonzero resource id means the attribute referenced an integer resource, which is
            // then resolved; otherwise the literal integer is read, e.g. a value of 8 gives a
            // minimum length of 8.
            minLength = length != 0 ? getResources().getInteger(length) : arr.getInt(9, -1);
        }
        if (arr.hasValue(10)) {
            int length;
            length = arr.getResourceId(10, 0);
            maxLength = length != 0 ? getResources().getInteger(length) : arr.getInt(10, -1);
        }
        arr.recycle();
    }

    @Override
    public final boolean validate() {
        if (super.getTarget().isEnabled2()) {
            boolean result = true;

            if (minLength != -1) {
                // The text must be non-null whenever a limit is set. With a minimum of 3 and a
                // maximum of 5, "abcd" passes and "ab" fails.
                result = minLength <= getTarget().getText2().length();
            }

            if (maxLength != -1) {
                // Once the minimum has failed, result stays false, so the maximum check cannot
                // turn it back to true.
                result = result && getTarget().getText2().length() <= maxLength;
            }

            return result;
        } else {
            return true;
        }
    }

    public final void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
