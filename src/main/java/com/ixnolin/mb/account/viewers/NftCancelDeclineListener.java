/*
 * Handles the cancel answer of the dialog that NftFinishListener shows. It only finishes the
 * activity, leaving the destination's status and storage untouched.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class NftCancelDeclineListener implements View.OnClickListener {

    final NftFinishListener parent;

    NftCancelDeclineListener(NftFinishListener parent) {
        this.parent = parent;
    }

    public final void onClick(View clicked) {
        this.parent.parentRunnable.owner.activity.finish();
    }
}
