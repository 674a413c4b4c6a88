/*
 * Answers a tap on a periodic row with a ChoiceDialog over DepositInfo that offers a single
 * "Remove" item. The tapped Periodic is handed to PeriodicRemoveClickListener, which acts on the
 * item the user picks.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Periodic;

import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;

final class PeriodicItemClickListener implements AdapterView.OnItemClickListener
{
    final PeriodicsView periodicsView;
    final ListView listView;
    
    PeriodicItemClickListener(PeriodicsView periodicsView, ListView listView)
    {
        this.periodicsView = periodicsView;
        this.listView = listView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // The Periodic object is captured now, so the later choice and confirmation refer to this
        // object whatever position it later has.
        Periodic periodic = (Periodic) listView.getItemAtPosition(arg2);

        ArrayList<DialogItem> items = new ArrayList<DialogItem>();                
        items.add(DialogItem.create(periodicsView.getContext(), "Remove", ResourceIds3.remove, DrawableIds.removeIcon));
        ChoiceDialog.show(periodicsView.info, items).setListener(new PeriodicRemoveClickListener(this, periodic));
    }
}
