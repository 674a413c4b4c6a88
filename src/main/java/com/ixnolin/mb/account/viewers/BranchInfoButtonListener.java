/*
 * Handles the three strip buttons of the branch list: refresh, search and clear.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.BranchInfoRepository;
import com.ixnolin.mb.ViewIds;

final class BranchInfoButtonListener implements View.OnClickListener {
    final BranchInfoList list;

    BranchInfoButtonListener(BranchInfoList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Refresh disables the back button and shows the empty state while the repository reloads
        // from the remote source.
        if (id == ViewIds.stripRefreshButton) {
            this.list.backButton.setEnabled(false);
            this.list.listOverlay.showEmptyState();
            BranchInfoRepository.getInstance().refreshRemote();
        } else if (id == ViewIds.stripSearchButton) {
            this.list.showSearchDialog();
        } else if (id == ViewIds.stripClearButton) {
            this.list.showResults(BranchInfoRepository.getInstance().getRecords());
            this.list.toggleSearchMode();
        }
    }
}
