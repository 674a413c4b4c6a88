/*
 * Asks the hosting activity to go to the square screen, passing the same context; the cast fails
 * unless the context implements NavigationHandler.
 */
package com.ixnolin.mb.ui;

import android.view.View;

final class HeaderHomeClickListener implements View.OnClickListener {
    final Header header;

    HeaderHomeClickListener(final Header header) {
        this.header = header;
    }

    @Override
    public final void onClick(final View v) {
        final NavigationHandler navigationHandler = (NavigationHandler)header.getContext();
        navigationHandler.navigateToSquare(header.getContext());
    }
}
