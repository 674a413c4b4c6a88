/*
 * Handles the OK answer of the dialog that NftFinishListener shows. It sets the transfer's
 * destination to AddedByUserNotOwned and saves it. Only then does it finish the activity, so the
 * saved status is in place before the screen closes.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ProfileOrigin;

final class NftCancelConfirmListener implements View.OnClickListener {

    final NftFinishListener parent;

    NftCancelConfirmListener(NftFinishListener parent) {
        this.parent = parent;
    }

    public final void onClick(View clicked) {
        this.parent.parentRunnable.transaction.getDestination().setStatus(ProfileOrigin.AddedByUserNotOwned);
        this.parent.parentRunnable.transaction.getDestination().save();
        this.parent.parentRunnable.owner.activity.finish();
    }
}
