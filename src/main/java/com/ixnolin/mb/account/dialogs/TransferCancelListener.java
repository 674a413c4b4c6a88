/*
 * Cancel button handler: cancels the transfer dialog's window and drops its reference, without
 * calling the caller's OK listener.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class TransferCancelListener implements View.OnClickListener {
    final TransferDialog parent;

    
    TransferCancelListener(TransferDialog dialog1) {
        this.parent = dialog1;
    }

    @Override
    public void onClick(View button) {
       
            parent.dialog.cancel();
            parent.dialog = null;
       
    }
}
