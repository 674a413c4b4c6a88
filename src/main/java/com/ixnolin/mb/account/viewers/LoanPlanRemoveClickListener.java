/*
 * On the Remove choice from the long-press dialog, asks for confirmation with a yes/no warning and
 * passes the OK action to LoanPlanRemoveConfirmListener.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.LoanPlan;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.ixnolin.mb.ResourceIds3;

final class LoanPlanRemoveClickListener implements View.OnClickListener {
    final LoanPlanLongClickListener parent;
    final LoanPlan item;
    LoanPlanRemoveClickListener(LoanPlanLongClickListener parent2, LoanPlan item2) {
        this.parent = parent2;
        this.item = item2;
    }
    @Override
    public final void onClick(View v) {
        // The clicked view is the ChoiceDialog. Only the entry keyed "Remove" goes on to the
        // warning.
        if (((ChoiceDialog) v).getSelected().getKey().equals("Remove")) {
            MessageDialog typed = MessageDialog.showTyped(
                    this.parent.activity,
                    this.parent.activity.getResources().getString(ResourceIds3.removeConfirm),
                    ButtonSet.YesNo,
                    MessageType.Warning
            );
            typed.setOkListener(new LoanPlanRemoveConfirmListener(this));
        }
    }
}
