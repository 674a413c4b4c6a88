/*
 * Handles the update reply whose payload is a CardBillPayment. The payment's reference number
 * becomes the owner's reference number, and the current time becomes its commit time. The utility
 * bill is saved only when the repository finds no bill by its code. The payment is then saved,
 * BillPayment.access$100 runs and onUpdated fires; errors call access$100 and onUpdateFailed.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

import com.ixnolin.banking.dto.CardBillPayment;

import java.util.Calendar;

final class SettlementCallback
implements ExchangeCallback {
    final BillPayment owner;

    SettlementCallback(BillPayment billPayment) {
        this.owner = billPayment;
    }

    @Override
    public final void onError(ExchangeError exchangeError) {
        BillPayment.access$100(this.owner);
        this.owner.listener.onUpdateFailed(exchangeError.getException());
    }

    @Override
    public final void onResult(ExchangeResult exchangeResult) {
        CardBillPayment payment = (CardBillPayment)exchangeResult.getResponse().getPayload();
        this.owner.setReferenceNumber(String.valueOf(payment.getReferenceNumber()));
        this.owner.setCommittedAt(Calendar.getInstance().getTime());
        if (UtilityBillRepository.getInstance().findByNameOrCode(this.owner.getUtilityBill().getCode()) == null) {
            this.owner.getUtilityBill().save();
        }
        this.owner.save();
        BillPayment.access$100(this.owner);
        this.owner.listener.onUpdated(this.owner);
    }
}
