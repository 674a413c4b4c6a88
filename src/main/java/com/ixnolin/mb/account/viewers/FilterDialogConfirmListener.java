/*
 * Reads the criteria from a TransferDialog into a new StatementDetails, marks the standing order
 * list as loading and submits a "filter" request to the StandingOrderRepository singleton.
 * StandingOrderListView.bind later picks out events tagged "filter" and fills the list from their
 * items.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.StandingOrderRepository;
import app.payment.StatementDetails;
import com.ixnolin.mb.account.dialogs.TransferDialog;

/**
 * Click listener for filter dialog confirmation.
 * Applies the selected filter criteria and reloads the standing order list.
 */
final class FilterDialogConfirmListener implements View.OnClickListener {
    final StandingOrderListClickListener listener;
    final TransferDialog dialog;

    FilterDialogConfirmListener(StandingOrderListClickListener listener, TransferDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatementDetails details = new StatementDetails();
        // Fields are filled by position, not by name: start date goes to title, end date to
        // reference, the second amount to openingBalance and the first amount to closingBalance.
        details.title = dialog.getStartDate();
        details.reference = dialog.getEndDate();
        details.openingBalance = dialog.getSecondAmount();
        details.closingBalance = dialog.getFirstAmount();
        details.account = dialog.getAccount();

        // The criteria stay attached to the filter button as its tag, so they outlive the dialog.
        listener.view.filterButton.setTag(details);
        listener.view.list.getFooterView().showLoading();
        listener.view.listOverlay.showEmptyState();
        // The tag "filter" must match the string StandingOrderListView.bind compares against, or
        // the reply falls into its generic branch and shows the whole repository instead.
        StandingOrderRepository.getInstance().submit("filter", details);
    }
}
