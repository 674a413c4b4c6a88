/*
 * Accepts input when the validatable is disabled. Otherwise it requires the comma-stripped value
 * to parse as a positive int.
 */
package com.telvavex.ui.validation;

import android.content.Context;
import android.util.AttributeSet;

public class PositiveValueValidator extends BaseValidator {

    public PositiveValueValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean validate() {
        if (!super.getValidatable().isValidatable()) {
            return true;
        }
        try {
            // "1,250" gives 1250 and passes; "0", "-3", "1.5", an empty value or anything beyond
            // int range fail.
            return Integer.parseInt(super.getValidatable().getValue().replaceAll(",", "")) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
