/*
 * Handles the reply to a transfer's confirm step and picks the reply type by transfer type, as
 * TransferCallback does. TransferNFT and TransferSOT give a referral number and all other types
 * give an IBAN reply's reference id. The local confirm time is recorded and busy is cleared before
 * onTransferSucceeded.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.DepositTransferDto;
import com.ixnolin.banking.dto.IbanTransferDto;

import java.util.Calendar;

final class TransferConfirmCallback implements ExchangeCallback
{
    final TransferRequest transaction;

    TransferConfirmCallback(final TransferRequest instance)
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
        // The same type split as TransferCallback, with the branches in the opposite order.
        if (!(this.transaction.type == TransactionType.TransferNFT) &&
            !(this.transaction.type == TransactionType.TransferSOT))
        {
            final IbanTransferDto dto = (IbanTransferDto)result.getResponse().getContent();
            this.transaction.referenceCode = ((IbanTransferDto)dto).getReferenceId();
        }
        else
        {
            final DepositTransferDto dto = (DepositTransferDto)result.getResponse().getContent();
            this.transaction.referenceCode = ((DepositTransferDto)dto).getReferralNumber();
        }
        // Taken from the device clock, not from the reply.
        this.transaction.confirmedAt = Calendar.getInstance().getTime();
        TransferRequest.clearBusy(this.transaction);
        this.transaction.listener.onTransferSucceeded(this.transaction);
    }
}
