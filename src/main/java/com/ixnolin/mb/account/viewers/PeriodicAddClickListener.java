package com.ixnolin.mb.account.viewers;

import android.view.View;

/**
 * Click listener that triggers the add action of the periodic add screen.
 */
final class PeriodicAddClickListener implements View.OnClickListener {
    final PeriodicAdd view;

    PeriodicAddClickListener(PeriodicAdd view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Every click runs the whole add action in PeriodicAdd.sendRequest.
        view.sendRequest();
    }
}
