/*
 * Receives the reply to an exchange made for the card list view, and hides the Square progress
 * dialog in both cases. A failure shows an error dialog whose text is resolved from the exception
 * under the "card" context, falling back to the block-failed resource. Success shows the
 * block-done notice, and its OK finishes Square through LoanErrorOkListener.
 */
package com.ixnolin.mb.cards;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

final class LoanRequestCallback
    implements ExchangeCallback {

    final CardListView owner;

    LoanRequestCallback(CardListView cardlistview) {
        owner = cardlistview;
    }

    @Override
    public final void onError(ExchangeError error) {
        owner.square.progressDialog.hide();
        String s = ErrorMessageResolver.resolveWithFallback(
                error.getException(), 
                owner.getResources().getString(ResourceIds3.blockFailed),
                "card");
        MessageDialog.showTyped(owner.square, s, ButtonSet.Default, MessageType.Error);
    }

    @Override
    public final void onResult(ExchangeResult exchangeresult) {
        owner.square.progressDialog.hide();
        String s = owner.getResources().getString(ResourceIds3.blockDone);
        MessageDialog.showInfo(owner.square, s).setOkListener(new LoanErrorOkListener(this));
    }
}
