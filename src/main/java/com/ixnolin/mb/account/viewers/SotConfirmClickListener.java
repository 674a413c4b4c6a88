/*
 * Handles the yes answer to the save-account question by marking the transfer's source account as
 * AddedByUserNotOwned, saving it, and finishing the standing-order screen.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ProfileOrigin;

final class SotConfirmClickListener implements View.OnClickListener {
    SotConfirmClickListener(SotResultClickListener parent0) {
        resultListener = parent0;
    }

    @Override
    public void onClick(View v) {
        resultListener.runnable.request.getSourceAccount().setStatus(ProfileOrigin.AddedByUserNotOwned);
        // Save runs after setStatus so that the stored record carries the new status.
        resultListener.runnable.request.getSourceAccount().save();
        resultListener.runnable.callback.sot.finish();
    }

    final SotResultClickListener resultListener;
}
