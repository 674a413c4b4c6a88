/*
 * Handles the loan info panel's close button: it dismisses LoanInfo's progress dialog and asks the
 * loan to schedule a refresh.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class LoanInfoDialogCloseListener implements View.OnClickListener {
    final LoanInfoDialog dialog;
    LoanInfoDialogCloseListener(LoanInfoDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        this.dialog.loanInfo.progressDialog.dismiss();
        this.dialog.loanInfo.loan.scheduleRefresh();
    }
}
