/*
 * Handles a long press on an IBAN row by offering a one-item choice dialog whose only entry is
 * Remove. The pressed Iban is looked up by position and handed to IbanRemoveClickListener. That
 * listener and IbanRemoveConfirmListener then finish the removal.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Iban;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;

final class IbanItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GetIban activity;
    final ListView listView;
    IbanItemLongClickListener(GetIban activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Iban item = (Iban) this.listView.getItemAtPosition(position);
        // The key "Remove" given to DialogItem.create must match the string that
        // IbanRemoveClickListener compares against, or picking the entry does nothing.
        ArrayList choices = new ArrayList();
        int i = ResourceIds3.remove;
        int i2 = DrawableIds.remove;
        choices.add(DialogItem.create(this.activity, "Remove", i, i2));
        ChoiceDialog.show(this.activity, choices).setListener(new IbanRemoveClickListener(this, item));
        // Returning true consumes the long press, so no ordinary item click fires after it.
        return true;
    }
}
