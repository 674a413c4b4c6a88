/*
 * Deletes the chosen branch from the repository when the removal warning is confirmed. The branch
 * comes from the BranchRemoveClickListener that created this listener.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.BranchInfoRepository;

final class BranchRemoveConfirmListener implements View.OnClickListener {
    final BranchRemoveClickListener parent;

    BranchRemoveConfirmListener(BranchRemoveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        BranchInfoRepository.getInstance().delete(this.parent.item);
    }
}
