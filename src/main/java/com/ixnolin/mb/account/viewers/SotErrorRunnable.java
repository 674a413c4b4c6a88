/*
 * Runs on the UI thread after a failed payment. It hides the progress dialog, turns the exception
 * into a user message with a fallback resource and key, and shows that message in an error dialog.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;

import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

final class SotErrorRunnable implements Runnable {
    SotErrorRunnable(TransferDposSotCallback parent0, Exception ex) {
        callback = parent0;
        error = ex;
    }

    @Override
    public void run() {
        // The progress dialog is hidden first so that the spinner does not stay over the error
        // dialog.
        callback.sot.progressDialog.hide();

        // Resolved exactly as in SotFailureRunnable, so payment and transfer errors share
        // ResourceIds3.transferSotFailed and the "transfersot" key.
        String msg = ErrorMessageResolver.resolveMessage(error, ResourceIds3.transferSotFailed, "transfersot");

        MessageDialog.showTyped(callback.sot, msg, ButtonSet.Default, MessageType.Error);
    }

    final TransferDposSotCallback callback;
    final Exception error;
}
