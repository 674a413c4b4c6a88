/*
 * Clears the loan payment amount field once the user closes the payment-done message.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.ixnolin.mb.ViewIds;

final class LoanPaymentClearListener implements View.OnClickListener {
    final LoanPaymentResultHandler parent;
    LoanPaymentClearListener(LoanPaymentResultHandler parent2) {
        this.parent = parent2;
    }
    @Override
    public final void onClick(View v) {
        ((DigitGroupingTextEdit) this.parent.activity.findViewById(ViewIds.amountEdit)).setText("");
    }
}
