package com.telvavex.ui.validation;

/**
 * Implemented by views that validators check. Every validator here passes a disabled target.
 */
public interface ValidationTarget {
    boolean isVisible();
    boolean isEnabled2();
    String getText2();
}
