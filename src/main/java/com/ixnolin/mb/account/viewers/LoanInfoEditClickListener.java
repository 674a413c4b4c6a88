/*
 * Submits a loan payment from the payment panel. After validation it reads the amount edit and the
 * source account field shared through LoanInfo, and creates a LoanPayment that reports to
 * LoanInfo's page listener.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.LoanPayment;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.ixnolin.mb.ViewIds;

final class LoanInfoEditClickListener implements View.OnClickListener {
    final LoanInfoEditDialog dialog;
    LoanInfoEditClickListener(LoanInfoEditDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        // An empty source account keeps the submit button enabled. Validation alone still decides
        // whether a payment is created.
        if (this.dialog.loanInfo.searchField.getText2().equals("")) {
            this.dialog.findViewById(ViewIds.payButton).setEnabled(true);
        }
        if (this.dialog.loanInfo.validate()) {
            DigitGroupingTextEdit edit = (DigitGroupingTextEdit) this.dialog.findViewById(ViewIds.amountEdit);
            // create starts the request. The outcome arrives through the page listener, not
            // through a return value here.
            new LoanPayment(
                    this.dialog.loanInfo.loan,
                    edit.getAmount(),
                    this.dialog.loanInfo.searchField.getText2(),
                    this.dialog.loanInfo.pageListener
            ).create();
        }
    }
}
