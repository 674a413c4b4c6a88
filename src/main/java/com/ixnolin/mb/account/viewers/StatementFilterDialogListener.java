/*
 * Starts a date-filtered statement load once the date-range dialog is confirmed. It puts the
 * statement view into the same loading state that a refresh does.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.ixnolin.mb.account.dialogs.ValidatedDateRangeDialog;

final class StatementFilterDialogListener implements View.OnClickListener {
    final StatementClickListener parent;
    final ValidatedDateRangeDialog dialog;

    StatementFilterDialogListener(StatementClickListener parent, ValidatedDateRangeDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The array holds the end date first and the start date second, and the
        // "StatementFiltered" load receives them in that order.
        String[] dates = new String[]{this.dialog.getEndDate(), this.dialog.getStartDate()};
        this.parent.view.refreshButton.setEnabled(false);
        this.parent.view.filterButton.setEnabled(false);
        this.parent.view.info.getFooterView().showLoading();
        this.parent.view.overlay.showEmptyState();
        this.parent.view.info.card.loadData("StatementFiltered", dates);
    }
}
