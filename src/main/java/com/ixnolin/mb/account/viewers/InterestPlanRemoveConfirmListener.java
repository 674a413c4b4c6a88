/*
 * Deletes the confirmed interest plan through the repository singleton. This listener does not
 * reload the list itself.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.InterestPlanRepository;

final class InterestPlanRemoveConfirmListener implements View.OnClickListener {
    final InterestPlanRemoveClickListener parent;

    InterestPlanRemoveConfirmListener(InterestPlanRemoveClickListener parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onClick(View view) {
        InterestPlanRepository.getInstance().delete(this.parent.item);
    }
}
