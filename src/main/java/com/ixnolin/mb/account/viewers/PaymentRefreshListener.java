/*
 * Refreshes the payment services: it disables the back button, shows the wait dialog, and fetches.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.PaymentServiceCache;

final class PaymentRefreshListener implements View.OnClickListener {
    final PaymentCommandView view;
    PaymentRefreshListener(PaymentCommandView view2) {
        this.view = view2;
    }
    @Override
    public final void onClick(View v) {
        this.view.backButton.setEnabled(false);
        this.view.waitDialog.show();
        // The view is registered as an observer before fetching so it receives the result.
        PaymentServiceCache.getInstance().addObserver(this.view);
        PaymentServiceCache.getInstance().fetchServices();
    }
}
