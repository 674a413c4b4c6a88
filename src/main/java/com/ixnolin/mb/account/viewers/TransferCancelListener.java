/*
 * Closes the transfer screen when the user answers no to keeping the card or deposit used in the
 * transfer.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class TransferCancelListener implements View.OnClickListener {
    final TransferResultClickListener parent;

    TransferCancelListener(TransferResultClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        this.parent.completion.callback.card.finish();
    }
}
