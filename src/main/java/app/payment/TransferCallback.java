/*
 * Handles the reply to the first step of a transfer. For TransferNFT and TransferSOT the reply is
 * read as a DepositTransferDto, giving the shaped destination owner name and its request id as
 * tracking code. Every other type is read as an IbanTransferDto, using its transfer id. Either
 * reply also yields the PaymentRequirements for the confirm step, and busy is cleared before the
 * listener hears of it.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.session.text.ArabicTextShaper;

import com.ixnolin.banking.dto.DepositTransferDto;
import com.ixnolin.banking.dto.ServiceConstraintDto;
import com.ixnolin.banking.dto.IbanTransferDto;

final class TransferCallback implements ExchangeCallback
{
    final TransferRequest transaction;

    TransferCallback(final TransferRequest instance)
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
        // Both reply types are ServiceConstraintDto subtypes, which is what lets one
        // PaymentRequirements constructor read either.
        ServiceConstraintDto dto;
        if ((this.transaction.type == TransactionType.TransferNFT) ||
            (this.transaction.type == TransactionType.TransferSOT))
        {
            dto = (DepositTransferDto)result.getResponse().getContent();
            this.transaction.text.setText(ArabicTextShaper.shape(((DepositTransferDto)dto).getDestinationDepositOwner()));
            this.transaction.trackingCode = String.valueOf(((DepositTransferDto)dto).getRequestId());
        }
        else
        {
            // This branch leaves the shown owner name as it was.
            dto = (IbanTransferDto)result.getResponse().getContent();
            this.transaction.trackingCode = String.valueOf(((IbanTransferDto)dto).getTransferId());
        }
        this.transaction.requirements = new PaymentRequirements(dto);
        TransferRequest.clearBusy(this.transaction);
        this.transaction.listener.onPaymentSucceeded(this.transaction);
    }
}
