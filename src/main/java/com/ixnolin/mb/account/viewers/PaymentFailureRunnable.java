/*
 * Posted by PaymentCommandCallback.onConfirmError on the UI thread. It handles a failure in the
 * confirm phase with the same steps as PaymentErrorRunnable.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

/**
 * Shows the error message of a failed payment confirmation.
 */
final class PaymentFailureRunnable implements Runnable {
    final PaymentCommandCallback callback;
    final Exception exception;

    PaymentFailureRunnable(PaymentCommandCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // The loading dialog is hidden before the error appears.
        callback.commandView.loadingDialog.hide();
        // The same paymentError string and "payment" key are used as for submit errors, so both
        // phases show messages from the same source.
        String errorMessage = ErrorMessageResolver.resolve(
                exception,
                callback.commandView.getResources().getString(ResourceIds3.paymentError),
                "payment"
        );
        // The command view is not finished, so the user stays on the payment form after closing
        // the dialog.
        MessageDialog.showTyped(callback.commandView, errorMessage, ButtonSet.Default, MessageType.Error);
    }
}
