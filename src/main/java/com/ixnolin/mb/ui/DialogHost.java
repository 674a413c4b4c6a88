package com.ixnolin.mb.ui;

/**
 * A component which can display a dialog.
 * 
 */
public interface DialogHost {
    /**
     * Called on a long press of the header home button.
     */
    void showDialog();
}
