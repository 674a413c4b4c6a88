/*
 * Routes the outcome of a PIN exchange back to its CardPin screen. An error hands its exception to
 * showError, and any result, whatever its content, calls showSuccess.
 */
package com.ixnolin.mb.account.viewers;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

final class CardPinEventListener implements ExchangeCallback {

    final CardPin cardPin;

    CardPinEventListener(CardPin cardPin) {
        this.cardPin = cardPin;
    }

    @Override
    public final void onError(ExchangeError exchangeError) {
        CardPin.showError(cardPin, exchangeError.getException());
    }

    @Override
    public final void onResult(ExchangeResult exchangeResult) {
        CardPin.showSuccess(cardPin);
    }

}
