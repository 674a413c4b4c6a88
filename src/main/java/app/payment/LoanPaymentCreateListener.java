/*
 * Handles the reply to a payment's create request. A result stores the request id as text and the
 * PaymentRequirements built from the reply, and an error passes its exception on. pending is
 * cleared before the callback runs, so the callback may call commit at once.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import com.ixnolin.banking.dto.PayLoanDto;

final class LoanPaymentCreateListener implements ExchangeCallback
{
    final LoanPayment payment;

    LoanPaymentCreateListener(final LoanPayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onResult(final ExchangeResult exchangeResult) {
        final PayLoanDto payLoanDto = (PayLoanDto)exchangeResult.getResponse().getPayload();
        this.payment.referenceId = String.valueOf(payLoanDto.getRequestId());
        this.payment.details = new PaymentRequirements(payLoanDto);
        this.payment.pending = false;
        this.payment.callback.onCreated(this.payment);
    }

    @Override
    public final void onError(final ExchangeError exchangeError) {
        this.payment.pending = false;
        this.payment.callback.onCreateFailed(exchangeError.getException());
    }
}
