/*
 * Callback a Footer invokes when its exit button is clicked.
 */
package com.ixnolin.mobilebank.ui;

public interface FooterEventHandler
{
    void onExitButton();
}
