/*
 * Passes a button tap to submitPin on the CardPin screen given at construction.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class CardPinClickListener implements View.OnClickListener {

    final CardPin cardPin;

    CardPinClickListener(CardPin cardPin) {
        this.cardPin = cardPin;
    }

    @Override
    public final void onClick(View v) {
        cardPin.submitPin();
    }
}
