/*
 * Handles a long press on a loan plan row with a choice dialog holding one Remove entry. The
 * pressed LoanPlan is handed to LoanPlanRemoveClickListener, which confirms, and
 * LoanPlanRemoveConfirmListener then deletes it through LoanPlanStore.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.LoanPlan;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;

final class LoanPlanLongClickListener implements AdapterView.OnItemLongClickListener {
    final LoanPlanList activity;
    final ListView listView;

    LoanPlanLongClickListener(LoanPlanList activity2, ListView listView2) {
        this.activity = activity2;
        this.listView = listView2;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        LoanPlan item = (LoanPlan) this.listView.getItemAtPosition(position);
        ArrayList choices = new ArrayList();
        Context baseContext = this.activity.getBaseContext();
        int i = ResourceIds3.remove;
        int i2 = DrawableIds.remove;
        // The key "Remove" must equal the key LoanPlanRemoveClickListener compares with. The item
        // is created with the base context.
        choices.add(DialogItem.create(baseContext, "Remove", i, i2));
        ChoiceDialog.show(this.activity, choices).setListener(new LoanPlanRemoveClickListener(this, item));
        // Returning true consumes the long press.
        return true;
    }
}
