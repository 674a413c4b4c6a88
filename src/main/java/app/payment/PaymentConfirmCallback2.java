/*
 * Handles the reply to the confirm step of a card payment. It stores the bank's reference number
 * and the local confirm time on the TransferRequest, clears the busy state and then reports to the
 * listener's transfer callbacks. On both paths clearBusy runs before the listener.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.CardTransaction;

import java.util.Calendar;

final class PaymentConfirmCallback2 implements ExchangeCallback
{
    final TransferRequest transaction;

    PaymentConfirmCallback2(final TransferRequest instance)
    {
        this.transaction = instance;
    }

    @Override
    public final void onError(final ExchangeError error)
    {
        TransferRequest.clearBusy(this.transaction);
        this.transaction.listener.onTransferFailed(error.getException());
    }

    @Override
    public final void onResult(final ExchangeResult result)
    {
        final CardTransaction dto = (CardTransaction)result.getResponse().getContent();
        this.transaction.referenceCode = String.valueOf(dto.getReferenceNumber());
        // The confirm time comes from the device clock when the reply is handled, not from the
        // reply.
        this.transaction.confirmedAt = Calendar.getInstance().getTime();
        TransferRequest.clearBusy(this.transaction);
        this.transaction.listener.onTransferSucceeded(this.transaction);
    }
}
