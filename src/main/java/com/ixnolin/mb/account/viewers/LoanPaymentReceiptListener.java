/*
 * Commits a created loan payment when the user accepts the confirmation message. The result comes
 * back through the payment's callback.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.LoanPayment;

final class LoanPaymentReceiptListener implements View.OnClickListener {
    final LoanPayment loanPayment;
    final LoanPaymentResultHandler parent;
    LoanPaymentReceiptListener(LoanPaymentResultHandler parent2, LoanPayment loanPayment2) {
        this.parent = parent2;
        this.loanPayment = loanPayment2;
    }
    @Override
    public final void onClick(View v) {
        this.loanPayment.commit();
    }
}
