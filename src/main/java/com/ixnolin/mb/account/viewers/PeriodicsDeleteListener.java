package com.ixnolin.mb.account.viewers;

import android.view.View;

/**
 * Delete action for a periodic item in a popup menu.
 */
final class PeriodicsDeleteListener implements View.OnClickListener {
    final PeriodicRemoveClickListener periodicItemClickListener;
    PeriodicsDeleteListener(PeriodicRemoveClickListener periodicItemClickListener) {
        this.periodicItemClickListener = periodicItemClickListener;
    }
    @Override
    public final void onClick(View v) {
        // The popup is dismissed before the event is sent, so the event handler starts with no
        // popup open.
        this.periodicItemClickListener.parent.owner.activity.getPopup().dismiss();
        this.periodicItemClickListener.parent.owner.activity.eventListener.onEvent("PeriodicsDelete", this.periodicItemClickListener.periodic);
    }
}
