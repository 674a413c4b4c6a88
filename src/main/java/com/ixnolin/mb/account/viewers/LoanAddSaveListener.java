/*
 * Saves a new loan from the add screen. When validation passes, it builds a Loan from the code and
 * title fields and hands it to the loan cache, showing the progress dialog first.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.Loan;
import app.payment.LoanCache;
import org.slf4j.Logger;

final class LoanAddSaveListener implements View.OnClickListener {
    final LoanAdd activity;
    LoanAddSaveListener(LoanAdd activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        if (this.activity.validate()) {
            String title = this.activity.titleEdit.getText2();
            String number = this.activity.codeEdit.getText2();
            Logger info = LoanAdd.log;
            this.activity.progressDialog.show();
            // Loan.newLoan takes the code field's text first and the title second.
            Loan loan = Loan.newLoan(number, title);
            LoanCache.getInstance().updateLoan(loan);
        }
    }
}
