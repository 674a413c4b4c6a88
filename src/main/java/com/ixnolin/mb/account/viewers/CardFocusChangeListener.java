/*
 * Calls refreshCardTitle on the TransferOnCard screen each time the watched view gains or loses
 * focus, whichever it was.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class CardFocusChangeListener implements View.OnFocusChangeListener {
    CardFocusChangeListener(TransferOnCard parent0) {
        card = parent0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        card.refreshCardTitle();
    }

    final TransferOnCard card;
}
