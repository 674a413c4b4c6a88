/*
 * Handles clicks on a card balance view: a click on the refresh view shows the footer's loading
 * state and asks the card to reload its "Balance" data.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.ixnolin.mb.ViewIds;

final class BalanceRefreshClickListener implements View.OnClickListener {
    final CardBalanceView view;

    BalanceRefreshClickListener(CardBalanceView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == ViewIds.refresh) {
            this.view.info.getFooterView().showLoading();
            this.view.info.card.loadData("Balance");
        }
    }
}
