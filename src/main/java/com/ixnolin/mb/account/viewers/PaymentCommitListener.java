/*
 * Submits a payment when its confirmation is accepted. The profile on top of the view's history
 * and the Account3 held here are passed to submitPayment.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.PaymentProfile;
import app.payment.Account3;

final class PaymentCommitListener implements View.OnClickListener {
    final Account3 loanPayment;
    final PaymentCommandView view;
    PaymentCommitListener(PaymentCommandView view2, Account3 loanPayment2) {
        this.view = view2;
        this.loanPayment = loanPayment2;
    }
    @Override
    public final void onClick(View v) {
        // peek reads the top of the history without removing it, and the top entry must be a
        // PaymentProfile.
        this.view.submitPayment((PaymentProfile) this.view.history.peek(), this.loanPayment);
    }
}
