package com.ixnolin.mb.ui;

/**
 * Interface definition for a callback to be invoked when a footer button is clicked.
 * 
 */
public interface FooterListener {

    /**
     * Invoked on each footer action click while this listener is set.
     */
    void onFooterAction();
}
