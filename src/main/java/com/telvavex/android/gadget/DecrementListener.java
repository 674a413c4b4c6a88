/*
 * Lowers an Updown's value by one per click, but only while the value is above min; showValue then
 * notifies the listener.
 */
package com.telvavex.android.gadget;

import android.view.View;

final class DecrementListener implements View.OnClickListener {
    private final Updown updown;

    DecrementListener(Updown updown) {
        this.updown = updown;
    }

    @Override
    public final void onClick(View v) {
        if (updown.min < updown.value) {
            updown.showValue(updown.value - 1, true);
        }
    }
}
