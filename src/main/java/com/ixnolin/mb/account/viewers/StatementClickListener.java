/*
 * Handles the refresh and filter buttons of the statement view.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.dialogs.ValidatedDateRangeDialog;

final class StatementClickListener implements View.OnClickListener {
    final CardStatementView view;

    StatementClickListener(CardStatementView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.refresh) {
            // Both buttons stay disabled until CardStatementView.bind re-enables them on the
            // load's result. This keeps a second load from being started from these buttons
            // meanwhile.
            this.view.refreshButton.setEnabled(false);
            this.view.filterButton.setEnabled(false);
            this.view.info.getFooterView().showLoading();
            this.view.overlay.showEmptyState();
            this.view.info.card.loadData("Statement");
        }
        if (id == ViewIds.filter) {
            // Filtering only opens a date-range dialog. The load starts when
            // StatementFilterDialogListener receives the confirmation.
            ValidatedDateRangeDialog dialog = ValidatedDateRangeDialog.show(this.view.info);
            dialog.setOnConfirmListener(new StatementFilterDialogListener(this, dialog));
        }
    }
}
