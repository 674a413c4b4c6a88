/*
 * Handles the reply to a bill payment's insert exchange whose payload is a DepositBillPayment. On
 * success it copies the type, amount, request id and requirements into the owning BillPayment,
 * then calls BillPayment.access$100 and the listener's onInserted. On error it calls access$100
 * and onInsertFailed.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.DepositBillPayment;

import java.math.BigDecimal;

final class BillCallback
implements ExchangeCallback {
    final BillPayment owner;

    BillCallback(BillPayment billPayment) {
        this.owner = billPayment;
    }

    @Override
    public final void onError(ExchangeError exchangeError) {
        BillPayment.access$100(this.owner);
        this.owner.listener.onInsertFailed(exchangeError.getException());
    }

    @Override
    public final void onResult(ExchangeResult exchangeResult) {
        DepositBillPayment payment = (DepositBillPayment)exchangeResult.getResponse().getPayload();
        this.owner.getUtilityBill().setName(payment.getType());
        // Normalizes the amount through a double: for example, 12500.0 strips to 1.25E+4 and
        // prints plainly as "12500", with scale 0.
        this.owner.setAmount(new BigDecimal(BigDecimal.valueOf(payment.getAmount().doubleValue()).stripTrailingZeros().toPlainString()));
        this.owner.requestId = String.valueOf(payment.getRequestId());
        this.owner.setRequirements(new PaymentRequirements(payment));
        BillPayment.access$100(this.owner);
        this.owner.listener.onInserted(this.owner);
    }
}
