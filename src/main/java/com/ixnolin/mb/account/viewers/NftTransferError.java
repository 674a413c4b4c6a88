/*
 * Hides the activity's progress dialog, then shows an error dialog. ErrorMessageResolver builds
 * the text from the exception, the transferError resource and the key "transfernft". No listener
 * is set, so the activity stays open for another try.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

final class NftTransferError implements Runnable {

    final NftTransactionCallback owner;
    final Exception error;

    NftTransferError(NftTransactionCallback owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    public final void run() {
        this.owner.activity.progressDialog.hide();
        String message = ErrorMessageResolver.resolve(this.error, ResourceIds3.transferError, "transfernft");
        MessageDialog.showTyped(this.owner.activity, message, ButtonSet.Default, MessageType.Error);
    }
}
