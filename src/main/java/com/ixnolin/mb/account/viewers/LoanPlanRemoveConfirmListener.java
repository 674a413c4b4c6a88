/*
 * Deletes the confirmed loan plan through the LoanPlanStore singleton.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.LoanPlanStore;

final class LoanPlanRemoveConfirmListener implements View.OnClickListener {
    final LoanPlanRemoveClickListener parent;
    LoanPlanRemoveConfirmListener(LoanPlanRemoveClickListener parent2) {
        this.parent = parent2;
    }
    @Override
    public final void onClick(View v) {
        LoanPlanStore.getInstance().delete(this.parent.item);
    }
}
