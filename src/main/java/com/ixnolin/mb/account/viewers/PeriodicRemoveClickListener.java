/*
 * Handles a choice made in a periodic row's ChoiceDialog. For the "Remove" key it shows a Yes/No
 * warning with the remove-confirm text over DepositInfo. Confirming runs PeriodicsDeleteListener
 * with this listener, which carries the chosen Periodic and, through its owner, the periodics
 * view.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.Periodic;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.ResourceIds3;

final class PeriodicRemoveClickListener implements View.OnClickListener
{
    final PeriodicItemClickListener periodicItemClickListener;
    final Periodic periodic;
    
    PeriodicRemoveClickListener(PeriodicItemClickListener periodicItemClickListener, Periodic periodic)
    {
        this.periodicItemClickListener = periodicItemClickListener;
        this.periodic = periodic;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view is cast to the ChoiceDialog itself. The selected item's key is compared
        // with the "Remove" string passed to DialogItem.create.
        ChoiceDialog dialog = (ChoiceDialog) v;
        DialogItem item = dialog.getSelected();

        if (item.getKey().equals("Remove"))
        {
            String message = periodicItemClickListener.periodicsView.getResources().getString(ResourceIds3.removeConfirm);  
            MessageDialog dialog2 = MessageDialog.showTyped(periodicItemClickListener.periodicsView.info, message, ButtonSet.YesNo, MessageType.Warning);
            dialog2.setOkListener(new PeriodicsDeleteListener(this));
        }
    }
}
