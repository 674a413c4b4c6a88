/*
 * Tapping a loan row opens the LoanInfo screen for that loan, keyed by its id under
 * "KeyNameCornId", unless the loan's details are refused.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Loan;
import app.payment.ProfileOrigin;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.account.viewers.LoanInfo;

@SuppressWarnings("deprecation")
final class LoanItemClickListener
    implements AdapterView.OnItemClickListener {

    final LoanPanel owner;
    final ListView listView;

    LoanItemClickListener(LoanPanel loanpanel, ListView listview) {
        owner = loanpanel;
        listView = listview;
    }

    @Override
    public final void onItemClick(AdapterView view, View arg1, int position, long arg3) {
        Loan item = (Loan)listView.getItemAtPosition(position
                );
        // Details are refused only when both conditions hold: the loan reports no detail and its
        // ownership is not Client. A Client loan without detail still opens. This is the same
        // test, negated, that decides whether the long-press menu offers Payoff.
        if (!item.isDetailAvailable() && !item.getOwnership().equals(ProfileOrigin.Client)) {
            String s = owner.getResources().getString(
                    ResourceIds3.loanDetailUnavailable);
            MessageDialog.showTyped(owner.square, s, ButtonSet.Default, MessageType.Error);
        } else {
            Intent intent = new Intent(owner.square, LoanInfo.class);
            intent.putExtra("KeyNameCornId", item.getId());
            owner.square.startActivity(intent);        
        }
    }
}
