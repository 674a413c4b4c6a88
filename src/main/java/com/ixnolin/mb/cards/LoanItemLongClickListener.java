/*
 * Long-pressing a loan row opens a choice dialog of loan actions and passes the chosen entry, with
 * the row's loan, to LoanMenuClickListener. Remove and NameSet are always offered. Payoff is
 * offered only for a loan with detail available or owned by the client, for example a Client loan
 * that has no detail.
 */
package com.ixnolin.mb.cards;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Loan;
import app.payment.ProfileOrigin;

import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
final class LoanItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener {

    final LoanPanel owner;
    final ListView listView;

    LoanItemLongClickListener(LoanPanel loanpanel, ListView listview) {
        owner = loanpanel;
        listView = listview;
    }

    /**
     * Holds the most recently shown menu; each long press replaces it with a new dialog.
     */
    ChoiceDialog dialog;

    @Override
    public final boolean onItemLongClick(AdapterView arg0, View arg1, int position, long arg3) {
        Loan item = (Loan)listView.getItemAtPosition(position
                );
        java.util.ArrayList arrayList = new ArrayList();
        arrayList.add(DialogItem
                .create(owner.square, "Remove",
                        ResourceIds3.menuRemove, DrawableIds.removeIcon));
        if (item.isDetailAvailable() || item.getOwnership().equals(ProfileOrigin.Client)) {
            arrayList.add(DialogItem.create(owner.square,
                    "Payoff", ResourceIds3.menuPayoff, DrawableIds.payoffIcon));
        }
        arrayList.add(DialogItem.create(owner.square,
                "NameSet", ResourceIds3.menuNameSet,
                DrawableIds.menuIcon));
        // The dialog is kept in the field before its listener is attached, so the field always
        // refers to the menu that is currently open.
        dialog = ChoiceDialog.show(owner.square, arrayList);
        dialog.setListener(
                new LoanMenuClickListener(this, item));
        // True consumes the long press, so no item click follows it.
        return true;
    }
}
