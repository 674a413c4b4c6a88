/*
 * Handles the insert reply whose payload is a CardBillPayment. It sets the bill name from the
 * payment type, and the normalized amount and request id on the owning BillPayment. It then calls
 * BillPayment.access$100 and onInserted; unlike BillCallback, it sets no requirements. Errors call
 * access$100 and onInsertFailed.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.CardBillPayment;

import java.math.BigDecimal;

final class DepositCallback
implements ExchangeCallback {
    final BillPayment owner;

    DepositCallback(BillPayment billPayment) {
        this.owner = billPayment;
    }

    @Override
    public final void onError(ExchangeError exchangeError) {
        BillPayment.access$100(this.owner);
        this.owner.listener.onInsertFailed(exchangeError.getException());
    }

    @Override
    public final void onResult(ExchangeResult exchangeResult) {
        CardBillPayment payment = (CardBillPayment)exchangeResult.getResponse().getPayload();
        this.owner.getUtilityBill().setName(payment.getType());
        // For example, an amount of 3000.50 ends as "3000.5", since trailing zeros are stripped
        // after the double conversion.
        this.owner.setAmount(new BigDecimal(BigDecimal.valueOf(payment.getAmount().doubleValue()).stripTrailingZeros().toPlainString()));
        this.owner.requestId = String.valueOf(payment.getRequestId());
        BillPayment.access$100(this.owner);
        this.owner.listener.onInserted(this.owner);
    }
}
