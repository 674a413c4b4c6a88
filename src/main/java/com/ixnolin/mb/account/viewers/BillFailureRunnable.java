/*
 * Runs on the UI thread when updating a bill payment fails. It hides the progress dialog first and
 * reports the error the same way BillErrorRunnable does.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

final class BillFailureRunnable implements Runnable {
    final BillPaymentCallback callback;
    final Exception error;

    BillFailureRunnable(BillPaymentCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        callback.view.progressDialog.hide();

        String defaultText = callback.view.getResources().getString(ResourceIds3.billPaymentError);
        // Uses the same default text and the same "billpayment" key as BillErrorRunnable.
        String msg = ErrorMessageResolver.resolveMessage(this.error, defaultText, "billpayment");
        MessageDialog.showTyped(callback.view, msg, ButtonSet.Default, MessageType.Error);
    }
}
