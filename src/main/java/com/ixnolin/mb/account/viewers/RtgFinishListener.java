/*
 * Closes the RTG activity when the done dialog from RtgOrderSubmitted is confirmed; no question
 * about the destination is asked.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class RtgFinishListener implements View.OnClickListener {

    final RtgOrderSubmitted parent;

    RtgFinishListener(RtgOrderSubmitted parent) {
        this.parent = parent;
    }

    public final void onClick(View clicked) {
        this.parent.callback.activity.finish();
    }
}
