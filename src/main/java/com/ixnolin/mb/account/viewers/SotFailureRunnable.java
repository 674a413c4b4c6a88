/*
 * Posted by TransferDposSotCallback after a failed transfer. It hides the progress dialog and
 * shows an error dialog whose text ErrorMessageResolver builds from the exception, with
 * transferSotFailed as the fallback resource.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;

import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

final class SotFailureRunnable implements Runnable {
    SotFailureRunnable(TransferDposSotCallback parent0, Exception ex) {
        callback = parent0;
        error = ex;
    }

    @Override
    public void run() {
        callback.sot.progressDialog.hide();

        String msg = ErrorMessageResolver.resolveMessage(error, ResourceIds3.transferSotFailed, "transfersot");

        MessageDialog.showTyped(callback.sot, msg, ButtonSet.Default, MessageType.Error);
    }

    final TransferDposSotCallback callback;
    final Exception error;
}
