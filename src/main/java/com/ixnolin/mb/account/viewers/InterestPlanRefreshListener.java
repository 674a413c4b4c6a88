/*
 * Starts a fresh load of interest plans: it disables the refresh image, switches the list overlay
 * to its empty state, and asks the repository to fetch the plans.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.InterestPlanRepository;

final class InterestPlanRefreshListener implements View.OnClickListener {
    final InterestPlanList activity;

    InterestPlanRefreshListener(InterestPlanList activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        this.activity.imageView.setEnabled(false);
        this.activity.listOverlay.showEmptyState();
        InterestPlanRepository.getInstance().fetchPlans();
    }
}
