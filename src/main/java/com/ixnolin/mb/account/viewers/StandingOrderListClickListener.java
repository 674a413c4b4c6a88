/*
 * Routes clicks from the three buttons of StandingOrderListView by view id. Refresh disables
 * itself, shows loading and calls refresh on the StandingOrderRepository. Add opens
 * TransferDposSOT. Filter opens a TransferDialog whose OK listener submits the filter. Results
 * come back through StandingOrderListView.bind.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import app.payment.StandingOrderRepository;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.dialogs.TransferDialog;

/**
 * Click listener for the standing order list action buttons.
 * Handles refresh, adding a new standing order and the filter dialog.
 */
final class StandingOrderListClickListener implements View.OnClickListener {
    final StandingOrderListView view;

    StandingOrderListClickListener(StandingOrderListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.refreshButton) {
            // The view's cancelButton field holds the refresh button, so this disables refresh
            // until bind re-enables it on the next event.
            view.cancelButton.setEnabled(false);
            view.list.getFooterView().showLoading();
            view.listOverlay.showEmptyState();
            StandingOrderRepository.getInstance().refresh();
        } else if (viewId == ViewIds.addButton) {
            Intent intent = new Intent(view.list, TransferDposSOT.class);
            // The "KeyNameCornId" extra is added only when the list activity has a corn. Without
            // one, TransferDposSOT starts with no id.
            if (view.list.corn != null) {
                intent.putExtra("KeyNameCornId", view.list.corn.getId());
            }
            view.list.startActivity(intent);
        } else if (viewId == ViewIds.filterButton) {
            // The confirm listener gets this instance so it can reach the list view's button and
            // overlay.
            TransferDialog transferDialog = TransferDialog.show(view.list);
            transferDialog.setOkListener(new FilterDialogConfirmListener(this, transferDialog));
        }
    }
}
