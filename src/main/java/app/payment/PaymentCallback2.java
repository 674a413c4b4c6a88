/*
 * Handles the reply to the first step of a card payment. It fills the TransferRequest with the
 * shaped owner name, a tracking code and the requirements for the confirm step. It then clears the
 * busy state and tells the listener. On both paths clearBusy runs before the listener is called.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.session.text.ArabicTextShaper;

import com.ixnolin.banking.dto.CardTransaction;

final class PaymentCallback2 implements ExchangeCallback
{
    final TransferRequest transaction;

    PaymentCallback2(final TransferRequest instance)
    {
        this.transaction = instance;
    }

    @Override
    public final void onError(final ExchangeError error)
    {
        TransferRequest.clearBusy(this.transaction);
        this.transaction.listener.onPaymentFailed(error.getException());
    }

    @Override
    public final void onResult(final ExchangeResult result)
    {
        final CardTransaction dto = (CardTransaction)result.getResponse().getContent();
        this.transaction.text.setText(ArabicTextShaper.shape(dto.getOwner()));
        // The user id from the reply serves as the tracking code.
        this.transaction.trackingCode = String.valueOf(dto.getUserId());
        // A card reply can ask only for a payment id; PIN, OTP and ticket stay not required.
        this.transaction.requirements = new PaymentRequirements(dto);
        TransferRequest.clearBusy(this.transaction);
        this.transaction.listener.onPaymentSucceeded(this.transaction);
    }
}
