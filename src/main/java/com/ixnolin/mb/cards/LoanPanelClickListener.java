/*
 * Handles the loan panel's buttons. Add launches LoanAdd through Square's shared result state with
 * request code 3, and Square's onActivityResult answers that code by reloading the loan list.
 * Refresh disables the refresh button, shows loading and asks the loan cache to fetch again;
 * LoanPanel.bind re-enables the button when the cache reports back.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import app.payment.LoanCache;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.viewers.LoanAdd;

@SuppressWarnings("deprecation")
final class LoanPanelClickListener
    implements View.OnClickListener {

    final LoanPanel owner;

    LoanPanelClickListener(LoanPanel loanpanel) {
        owner = loanpanel;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.addButton) {
           Intent intent1 = new Intent(owner.square, LoanAdd.class);           
           Square.getSession().launchForResult(owner.square, 3, intent1);
        } else {
            if (id == ViewIds.refreshButton) {
                owner.refreshButton.setEnabled(false);
                owner.square.getFooterView().startLoading();
                owner.overlay.showEmptyState();
                LoanCache.getInstance().fetchLoans();
            }
        }
    }
}
