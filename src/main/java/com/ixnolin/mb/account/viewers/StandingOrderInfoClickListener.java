package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.ixnolin.mb.ViewIds;

/**
 * Click listener for the standing order info view.
 * The refresh button reloads the standing order details.
 */
final class StandingOrderInfoClickListener implements View.OnClickListener {
    final StandingOrderInfoDialog dialog;

    StandingOrderInfoClickListener(StandingOrderInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.refreshButton) {
            // The button stays disabled until bind receives the next event, which blocks a second
            // Detail request meanwhile.
            dialog.button.setEnabled(false);
            dialog.info.getFooterView().showLoading();
            dialog.info.standingOrder.performAction("Detail");
        }
    }
}
