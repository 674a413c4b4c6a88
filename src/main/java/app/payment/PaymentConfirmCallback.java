/*
 * Finishes a PaymentRequest's confirm step using the server's payment parameters. It records a
 * PaymentShop TransferRequest with the request's card and amount, the reference number and the
 * first parameter's value, and tags the request with that reference. It then stores a ShopProfile
 * receipt plus one ShopElement per parameter. Only after that is updating cleared and onConfirmed
 * called; a request error or a RuntimeException while recording goes to onConfirmError instead.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.PaymentParameterDto;
import com.ixnolin.banking.dto.PaymentParametersDto;

final class PaymentConfirmCallback implements ExchangeCallback {
    final PaymentRequest request;

    PaymentConfirmCallback(PaymentRequest request) {
        this.request = request;
    }

    @Override
    public void onError(ExchangeError error) {
        request.updating = false;
        request.listener.onConfirmError(error.getException());
    }

    @Override
    public void onResult(ExchangeResult exchangeResult) {
        try {
        PaymentParametersDto paymentParametersDto = (PaymentParametersDto)exchangeResult.getResponse().getBody();
        TransferRequest transfer = new TransferRequest(TransactionType.PaymentShop);
        transfer.setCard(request.getCard());
        transfer.setAmount(request.getAmount());
        transfer.setReferenceNumber(paymentParametersDto.getReferenceNum());
        // An empty parameter array throws here, before anything is stored, and ends in
        // onConfirmError.
        transfer.setParameterValue(paymentParametersDto.getPaymentParameters()[0].getValue());
        TransactionStore.getInstance().insert(transfer);
        request.setRequestTag(paymentParametersDto.getReferenceNum());
        request.receipt = new ShopProfile(paymentParametersDto, request.profile, transfer);
        ShopProfileRepository.getInstance().insert(request.receipt);
        for (PaymentParameterDto dto: paymentParametersDto.getPaymentParameters()) {
            ShopElement element = new ShopElement(dto, request.receipt);
            ShopElementRepository.getInstance().insert(element);
        }
        } catch (RuntimeException e) {
            request.updating = false;
            request.listener.onConfirmError(e);
            return;
        }
        // Cleared before the listener runs, so the listener can start another submit or confirm
        // from inside the callback.
        request.updating = false;
        request.listener.onConfirmed(request);
    }
}
