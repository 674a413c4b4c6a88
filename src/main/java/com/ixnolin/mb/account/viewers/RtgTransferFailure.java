/*
 * Runs after RtgCallback.onTransferFailed. It hides the progress dialog and shows an error dialog
 * whose text ErrorMessageResolver builds from the exception, transferError and the key
 * "transferrtg". The activity stays open.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

final class RtgTransferFailure implements Runnable {

    final Exception error;
    final RtgCallback callback;

    RtgTransferFailure(RtgCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    public final void run() {
        this.callback.activity.progressDialog.hide();
        String message = ErrorMessageResolver.resolve(this.error, ResourceIds3.transferError, "transferrtg");
        MessageDialog.showTyped(this.callback.activity, message, ButtonSet.Default, MessageType.Error);
    }
}
