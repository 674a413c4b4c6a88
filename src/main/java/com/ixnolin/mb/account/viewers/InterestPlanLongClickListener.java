/*
 * Handles a long press on an interest plan row by showing a choice dialog with a single Remove
 * entry. The pressed plan is taken from the list view and passed to
 * InterestPlanRemoveClickListener, which asks for confirmation before
 * InterestPlanRemoveConfirmListener deletes it.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.InterestPlan;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;

final class InterestPlanLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final InterestPlanList activity;
    final ListView listView;

    InterestPlanLongClickListener(InterestPlanList activity2, ListView listView2) {
        this.activity = activity2;
        this.listView = listView2;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        InterestPlan item = (InterestPlan) this.listView.getItemAtPosition(position);
        ArrayList choices = new ArrayList();
        Context baseContext = this.activity.getBaseContext();
        int i = ResourceIds3.remove;
        int i2 = DrawableIds.remove;
        // The dialog item is built with the base context while the dialog itself is shown on the
        // activity. The "Remove" key must equal the key the remove listener tests.
        choices.add(DialogItem.create(baseContext, "Remove", i, i2));
        ChoiceDialog.show(this.activity, choices).setListener(new InterestPlanRemoveClickListener(this, item));
        // Returning true marks the long press as handled.
        return true;
    }
}
