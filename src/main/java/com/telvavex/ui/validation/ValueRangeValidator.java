/*
 * Checks that the target's text is a whole number between a minimum and a maximum, both inclusive;
 * only the int and integer types are compared. The type, minimum and maximum strings all come from
 * the validator attributes.
 */
package com.telvavex.ui.validation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telvavex.Styleables;

public class ValueRangeValidator extends BaseValidator {
    private String type;
    private String minValue;
    private String maxValue;

    public ValueRangeValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr;

        arr = context.obtainStyledAttributes(attrs, Styleables.validator);
        type = arr.hasValue(5) ? arr.getString(5) : null;
        minValue = arr.hasValue(7) ? arr.getString(7) : null;
        maxValue = arr.hasValue(6) ? arr.getString(6) : null;
        arr.recycle();
    }

    @Override
    public final boolean validate() {
        if (super.getTarget().isEnabled2()) {
            if (type == null) {
                // An enabled target fails when no type attribute is set, and also when its text is
                // null or empty.
                return false;
            } else if (super.getTarget().getText2() == null || super.getTarget().getText2().length() == 0) {
                return false;
            } else {
                try {
                    // The type is matched case-insensitively, so "Int" and "INTEGER" both select
                    // the integer check.
                    if (type.toLowerCase().equals("int") || type.toLowerCase().equals("integer")) {
                        int max;
                        int min;
                        int amount;

                        max = Integer.parseInt(maxValue);
                        min = Integer.parseInt(minValue);
                        amount = Integer.parseInt(super.getTarget().getText2());

                        // With a minimum of 1 and a maximum of 10, "10" passes and "11" fails;
                        // text such as "abc", or a missing bound, makes parseInt throw
                        // NumberFormatException, which the catch below turns into a failure.
                        return min <= amount && amount <= max;
                    }
                } catch (Throwable e) {
                    return false;
                }
                // Other value types are not checked
                return true;
            }
        } else {
            return true;
        }
    }
}
