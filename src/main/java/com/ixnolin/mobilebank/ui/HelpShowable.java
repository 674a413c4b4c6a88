package com.ixnolin.mobilebank.ui;

/**
 * A screen or tab that shows its help page.
 */
public interface HelpShowable {
    void showHelp();
}
