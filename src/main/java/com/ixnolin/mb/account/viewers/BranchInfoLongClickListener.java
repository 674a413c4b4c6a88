package com.ixnolin.mb.account.viewers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.BranchInfo;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;

/**
 * On a long press on a branch row, shows a choice dialog with a single Remove entry.
 * BranchRemoveClickListener handles the selection for that branch.
 */
final class BranchInfoLongClickListener implements AdapterView.OnItemLongClickListener {
    final BranchInfoList list;
    final ListView view;

    BranchInfoLongClickListener(BranchInfoList list, ListView view) {
        this.list = list;
        this.view = view;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BranchInfo c = (BranchInfo) this.view.getItemAtPosition(position);
        ArrayList<DialogItem> items = new ArrayList();
        // The "Remove" key is the string BranchRemoveClickListener compares against, so the two
        // strings must stay equal.
        items.add(DialogItem.create(this.list.getBaseContext(), "Remove", ResourceIds3.remove, DrawableIds.removeIcon));
        ChoiceDialog.show(this.list, items).setListener(new BranchRemoveClickListener(this, c));
        // Returning true consumes the long press, so a normal item click is not also fired.
        return true;
    }
}
