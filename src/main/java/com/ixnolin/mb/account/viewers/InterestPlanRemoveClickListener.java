/*
 * When the Remove entry is picked from the long-press dialog, shows a yes/no warning and sends the
 * confirmation to InterestPlanRemoveConfirmListener.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.InterestPlan;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.ixnolin.mb.ResourceIds3;

final class InterestPlanRemoveClickListener implements View.OnClickListener {
    final InterestPlanLongClickListener parent;
    final InterestPlan item;

    InterestPlanRemoveClickListener(InterestPlanLongClickListener parent2, InterestPlan item2) {
        this.parent = parent2;
        this.item = item2;
    }

    @Override
    public final void onClick(View view) {
        // The view passed in is the ChoiceDialog itself. Any entry whose key is not "Remove" is
        // ignored.
        if (((ChoiceDialog) view).getSelected().getKey().equals("Remove")) {
            MessageDialog typed = MessageDialog.showTyped(this.parent.activity, this.parent.activity.getResources().getString(ResourceIds3.removeConfirm), ButtonSet.YesNo, MessageType.Warning);
            typed.setOkListener(new InterestPlanRemoveConfirmListener(this));
        }
    }
}
