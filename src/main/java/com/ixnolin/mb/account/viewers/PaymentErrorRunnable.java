/*
 * Posted by PaymentCommandCallback.onSubmitError on the UI thread. It handles a failure in the
 * submit phase.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

/**
 * Shows the error message of a failed payment submission.
 */
final class PaymentErrorRunnable implements Runnable {
    final PaymentCommandCallback callback;
    final Exception exception;

    PaymentErrorRunnable(PaymentCommandCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    public void run() {
        // The loading dialog is hidden first, so the error dialog is not shown while the loading
        // dialog is still up.
        callback.commandView.loadingDialog.hide();
        // ErrorMessageResolver receives the exception, the localized paymentError string and the
        // key "payment", and returns the text that is shown.
        String errorMessage = ErrorMessageResolver.resolve(
                exception,
                callback.commandView.getResources().getString(ResourceIds3.paymentError),
                "payment"
        );
        // Default buttons are used and no listener is attached, so the command view stays open and
        // the user can try again.
        MessageDialog.showTyped(callback.commandView, errorMessage, ButtonSet.Default, MessageType.Error);
    }
}
