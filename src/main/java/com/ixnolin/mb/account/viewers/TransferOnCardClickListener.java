/*
 * On click, opens the suggestion dropdown of the TransferOnCard screen's numberField; the listener
 * keeps no other state.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class TransferOnCardClickListener implements View.OnClickListener {
    TransferOnCardClickListener(TransferOnCard parent0) {
        card = parent0;
    }

    @Override
    public void onClick(View v) {
        card.numberField.showSuggestions();
    }

    final TransferOnCard card;
}
