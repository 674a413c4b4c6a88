/*
 * Ends a PaymentRequest's submit step. The amount from the server's preview replaces the request's
 * amount, updating is cleared and the listener hears onSubmitted; a request error goes to
 * onSubmitError instead.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.PaymentPreviewDto;

import java.math.BigDecimal;

final class PaymentSubmitCallback implements ExchangeCallback {
    final PaymentRequest request;

    PaymentSubmitCallback(PaymentRequest request) {
        this.request = request;
    }

    @Override
    public void onError(ExchangeError exchangeError) {
        request.updating = false;
        request.listener.onSubmitError(exchangeError.getException());
    }

    @Override
    public void onResult(ExchangeResult exchangeResult) {
        PaymentPreviewDto paymentPreviewDto = (PaymentPreviewDto)exchangeResult.getResponse().getBody();
        // Normalised through a double: 150000.00 becomes 150000.0, stripTrailingZeros gives
        // 1.5E+5, and toPlainString gives "150000", so 150000 is stored.
        request.setAmount(new BigDecimal(BigDecimal.valueOf(paymentPreviewDto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()));
        request.updating = false;
        request.listener.onSubmitted(request);
    }
}
