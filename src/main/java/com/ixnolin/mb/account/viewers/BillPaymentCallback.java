/*
 * Receives bill payment events and turns them into UI work for a BillPaymentView. The two "done"
 * callbacks show the progress dialog directly. Each result or failure callback posts a runnable
 * through runOnUiThread instead, and each of those four runnables hides that dialog again.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.BillPayment;
import app.payment.BillPaymentListener;

final class BillPaymentCallback implements BillPaymentListener {
    final BillPaymentView view;

    BillPaymentCallback(BillPaymentView view) {
        this.view = view;
    }

    @Override
    public final void onInsertDone() {
        view.progressDialog.show();
    }

    @Override
    public final void onUpdateDone() {
        view.progressDialog.show();
    }

    @Override
    public final void onInserted(BillPayment payment) {
        // An inserted payment goes on to the confirmation screen. An updated one, handled below,
        // is recorded as a finished transaction.
        view.runOnUiThread(new BillConfirmRunnable(this, payment));
    }

    @Override
    public final void onUpdated(BillPayment payment) {
        view.runOnUiThread(new BillSuccessRunnable(this, payment));
    }

    @Override
    public final void onInsertFailed(Exception error) {
        view.runOnUiThread(new BillErrorRunnable(this, error));
    }

    @Override
    public final void onUpdateFailed(Exception error) {
        view.runOnUiThread(new BillFailureRunnable(this, error));
    }
}
