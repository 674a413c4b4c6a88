/*
 * Finishes the CardPin screen it was built with when its close button is tapped.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class CardPinCloseListener implements View.OnClickListener {

    final CardPin cardPin;

    CardPinCloseListener(CardPin cardPin) {
        this.cardPin = cardPin;
    }

    @Override
    public final void onClick(View v) {
        cardPin.finish();
    }
}
