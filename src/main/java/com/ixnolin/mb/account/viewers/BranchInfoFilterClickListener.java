/*
 * Handles confirmation of the branch search dialog. The dialog itself arrives as the clicked view
 * and is cast to TextInputDialog2.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.BranchInfoRepository;
import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.account.dialogs.TextInputDialog2;

import java.util.ArrayList;

final class BranchInfoFilterClickListener implements View.OnClickListener {
    final BranchInfoList BranchInfoList;

    BranchInfoFilterClickListener(BranchInfoList BranchInfoList) {
        this.BranchInfoList = BranchInfoList;
    }

    @Override
    public final void onClick(View view) {
        TextInputDialog2 dialog = (TextInputDialog2) view;
        // With the option checked, the search runs over the stored records. Otherwise a loading
        // dialog is shown and the search is sent to the remote source.
        if (dialog.isOptionChecked()) {
            ArrayList items = BranchInfoRepository.getInstance().search(dialog.getText());
            // Non-empty results replace the list and toggle search mode. An empty result leaves
            // the list unchanged and only shows a toast.
            if (items.size() != 0) {
                this.BranchInfoList.showResults(items);
                this.BranchInfoList.toggleSearchMode();
            } else {
                ToastMessage.showMessage(this.BranchInfoList.getBaseContext(), this.BranchInfoList.getResources().getString(ResourceIds3.noSearchResult));
            }
        } else {
            this.BranchInfoList.loadingDialog.show();
            BranchInfoRepository.getInstance().searchRemote(dialog.getText());
        }
    }
}
