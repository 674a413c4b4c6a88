package com.ixnolin.mb.ui;

import android.content.Context;

/**
 * A component which can handle navigateToSquare events.
 * 
 */
public interface NavigationHandler {
    /**
     * Implementations shown do nothing for SignIn, Waiting or Square contexts.
     */
    void navigateToSquare(Context context);
}
