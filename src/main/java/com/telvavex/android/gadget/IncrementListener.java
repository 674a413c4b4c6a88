/*
 * Raises an Updown's value by one per click, but only while the value is below max; showValue then
 * notifies the listener.
 */
package com.telvavex.android.gadget;

import android.view.View;

final class IncrementListener implements View.OnClickListener {
    private final Updown updown;

    IncrementListener(Updown updown) {
        this.updown = updown;
    }

    @Override
    public final void onClick(View v) {
        if (updown.value < updown.max) {
            updown.showValue(updown.value + 1, true);
        }
    }
}
