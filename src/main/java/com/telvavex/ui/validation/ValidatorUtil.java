package com.telvavex.ui.validation;

import android.view.ViewGroup;

/**
 * The newer classes' name for ValidatorCollector.
 */
public final class ValidatorUtil {
    public static Iterable<BaseValidator> getValidators(ViewGroup rootView) {
        return ValidatorCollector.collect(rootView);
    }
}
