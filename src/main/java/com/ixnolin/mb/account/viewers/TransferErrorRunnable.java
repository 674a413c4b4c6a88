package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

/**
 * Runs when preparation fails. It hides the progress dialog and shows an error dialog whose text
 * is resolved from the exception with ResourceIds3.transferError and the "transfernft" key.
 */
final class TransferErrorRunnable implements Runnable {
    final TransferCallback callback;
    final Exception error;

    TransferErrorRunnable(TransferCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        callback.card.progressDialog.hide();
        String msg = ErrorMessageResolver.resolveMessage(this.error, ResourceIds3.transferError, "transfernft");
        MessageDialog.showTyped(callback.card, msg, ButtonSet.Default, MessageType.Error);
    }
}
