package com.telvavex.ui.validation;

/**
 * The newer classes' name for ValidationTarget: implementers write getValue, focus and
 * isValidatable, and the older names answer through them.
 */
public interface Validatable extends ValidationTarget {
    String getValue();
    boolean focus();
    boolean isValidatable();

    default String getText2() {
        return getValue();
    }

    default boolean isVisible() {
        return focus();
    }

    default boolean isEnabled2() {
        return isValidatable();
    }
}
