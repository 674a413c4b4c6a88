/*
 * Shows the host's error help; the cast throws ClassCastException if the header's context doesn't
 * implement ErrorHost.
 */
package com.ixnolin.mb.ui;

import android.view.View;

final class HeaderActionClickListener implements View.OnClickListener {
    final Header header;

    HeaderActionClickListener(final Header header) {
        this.header = header;
    }

    @Override
    public final void onClick(final View v) {
        final ErrorHost dialogHost = (ErrorHost)header.getContext();
        dialogHost.showError();
    }
}
