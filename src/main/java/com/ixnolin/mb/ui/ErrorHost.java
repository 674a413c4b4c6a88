/*
 * Contract for showing an error; the header's error button calls it.
 */
package com.ixnolin.mb.ui;

public interface ErrorHost {

    void showError();
}
