/*
 * Deletes a periodic entry after confirmation. It sets the footer to loading and subscribes the
 * deposit under "PeriodicsDelete" with the periodic chosen in PeriodicRemoveClickListener.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class PeriodicsDeleteListener implements View.OnClickListener {
    final PeriodicRemoveClickListener periodicItemClickListener;
    PeriodicsDeleteListener(PeriodicRemoveClickListener periodicItemClickListener) {
        this.periodicItemClickListener = periodicItemClickListener;
    }
    @Override
    public final void onClick(View v) {
        // The warning dialog is already closed; the footer spins until the deposit reports back.
        this.periodicItemClickListener.periodicItemClickListener.periodicsView.info.getFooterView().showLoading();
        // The periodic and the deposit are both reached through the chain of listeners that led to
        // this confirmation.
        this.periodicItemClickListener.periodicItemClickListener.periodicsView.info.deposit.subscribe("PeriodicsDelete", this.periodicItemClickListener.periodic);
    }
}
