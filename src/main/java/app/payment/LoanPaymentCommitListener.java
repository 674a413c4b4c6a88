/*
 * Handles the reply to a payment's commit request. A result stamps the current time as committedAt
 * and takes the document number as the referral number before onCommitted runs. An error goes to
 * onCommitFailed. On both paths pending is cleared first, so the callback may start another step.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import com.ixnolin.banking.dto.PayLoanDto;

import java.util.Calendar;

final class LoanPaymentCommitListener implements ExchangeCallback
{
    final LoanPayment payment;

    LoanPaymentCommitListener(final LoanPayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onResult(final ExchangeResult exchangeResult) {
        final PayLoanDto payLoanDto = (PayLoanDto)exchangeResult.getResponse().getPayload();
        this.payment.committedAt = Calendar.getInstance().getTime();
        this.payment.referralNumber = payLoanDto.getDocumentNumber();
        this.payment.pending = false;
        this.payment.callback.onCommitted(this.payment);
    }

    @Override
    public final void onError(final ExchangeError exchangeError) {
        this.payment.pending = false;
        this.payment.callback.onCommitFailed(exchangeError.getException());
    }
}
