package com.ixnolin.mb.account.viewers;

import android.view.View;

/**
 * Click listener for the success dialog.
 * Resets the deposit info selection and closes the view.
 */
final class PeriodicAddDoneListener implements View.OnClickListener {
    final PeriodicAddRequestCallback callback;

    PeriodicAddDoneListener(PeriodicAddRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Clears the current deposit selection before the view closes.
        DepositInfo.getSharedState().setPendingIntent(null);
        callback.view.finish();
    }
}
