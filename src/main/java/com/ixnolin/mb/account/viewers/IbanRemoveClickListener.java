/*
 * Reacts to the choice dialog opened by IbanItemLongClickListener. When the picked entry's key is
 * Remove, it shows a yes/no warning and passes the confirmation to IbanRemoveConfirmListener.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.Iban;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.ixnolin.mb.ResourceIds3;

final class IbanRemoveClickListener implements View.OnClickListener {
    final IbanItemLongClickListener parent;
    final Iban item;

    IbanRemoveClickListener(IbanItemLongClickListener parent2, Iban item2) {
        this.parent = parent2;
        this.item = item2;
    }

    @Override
    public final void onClick(View view) {
        if (((ChoiceDialog) view).getSelected().getKey().equals("Remove")) {
            // The prompt is the removeConfirm text, a newline, then the IBAN number, so the user
            // sees which entry will go.
            String str = this.parent.activity.getResources().getString(ResourceIds3.removeConfirm) + "\n" + this.item.getNumber();
            MessageDialog typed = MessageDialog.showTyped(this.parent.activity, str, ButtonSet.YesNo, MessageType.Warning);
            typed.setOkListener(new IbanRemoveConfirmListener(this));
        }
    }
}
