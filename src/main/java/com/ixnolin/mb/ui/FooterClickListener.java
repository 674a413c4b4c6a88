/*
 * Forwards clicks on the footer's action image to the footer's listener, and does nothing while no
 * listener is set.
 */
package com.ixnolin.mb.ui;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final Footer footer;

    FooterClickListener(final Footer footer) {
        this.footer = footer;
    }

    @Override
    public final void onClick(final View v) {
        if (footer.listener != null) {
            footer.listener.onFooterAction();
        }
    }
}
