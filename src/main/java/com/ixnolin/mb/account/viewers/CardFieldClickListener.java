/*
 * On click, opens the suggestion dropdown of the TransferOnCard screen's ibanField; the listener
 * keeps no other state.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class CardFieldClickListener implements View.OnClickListener {
    CardFieldClickListener(TransferOnCard parent0) {
        card = parent0;
    }

    @Override
    public void onClick(View v) {
        card.ibanField.showSuggestions();
    }

    final TransferOnCard card;
}
