/*
 * Reloads loan plans: it disables the refresh image, shows the list overlay's loading state, and
 * asks LoanPlanStore to fetch.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.LoanPlanStore;

final class LoanPlanRefreshListener implements View.OnClickListener {
    final LoanPlanList activity;
    LoanPlanRefreshListener(LoanPlanList activity2) {
        this.activity = activity2;
    }
    @Override
    public final void onClick(View v) {
        this.activity.imageView.setEnabled(false);
        this.activity.listOverlay.showLoading();
        LoanPlanStore.getInstance().fetch();
    }
}
