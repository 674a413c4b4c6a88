/*
 * Handles a choice made in the branch long-press dialog. Choosing Remove asks for confirmation in
 * a yes/no warning dialog before anything is deleted.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.BranchInfo;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.ixnolin.mb.ResourceIds3;

final class BranchRemoveClickListener implements View.OnClickListener {
    final BranchInfoLongClickListener parent;
    final BranchInfo item;

    BranchRemoveClickListener(BranchInfoLongClickListener parent, BranchInfo item) {
        this.parent = parent;
        this.item = item;

    }

    @Override
    public final void onClick(View view) {
        // The dialog is delivered as the clicked view, so it is cast back in order to read the
        // selected entry.
        ChoiceDialog d = (ChoiceDialog) view;
        String selectedKey = d.getSelected().getKey();
        // Only the "Remove" key is acted on; any other key is ignored.
        if (selectedKey.equals("Remove")) {
            String msg = this.parent.list.getResources().getString(ResourceIds3.removeConfirm);
            MessageDialog.showTyped(this.parent.list, msg, ButtonSet.YesNo, MessageType.Warning)
                    .setOkListener(new BranchRemoveConfirmListener(this));
        }
    }
}
