package com.telvavex.ui.validation;

/**
 * Implemented by views that validators check. Every validator here passes a disabled target.
 */
public interface ValidationTarget {
    boolean isVisible();
    boolean isEnabled2();
    String getText2();

    /** The newer classes' names (Validatable) for the three above. */
    default String getValue() {
        return getText2();
    }

    default boolean focus() {
        return isVisible();
    }

    default boolean isValidatable() {
        return isEnabled2();
    }
}
