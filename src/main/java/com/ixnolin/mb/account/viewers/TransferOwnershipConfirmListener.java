/*
 * When the user agrees to keep the account used in a transfer, marks its source as added by the
 * user but not owned. It then saves the source and closes the transfer screen.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ProfileOrigin;

final class TransferOwnershipConfirmListener implements View.OnClickListener {
    final TransferResultClickListener parent;

    TransferOwnershipConfirmListener(TransferResultClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        this.parent.completion.transaction.getSource().setStatus(ProfileOrigin.AddedByUserNotOwned);
        this.parent.completion.transaction.getSource().save();
        this.parent.completion.callback.card.finish();
    }
}
