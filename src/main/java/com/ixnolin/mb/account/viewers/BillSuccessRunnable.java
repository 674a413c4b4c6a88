/*
 * Runs on the UI thread after a bill payment is updated. It stores a PaymentBill transaction built
 * from the payment, hides the progress dialog, and shows an info dialog with the payment id; that
 * dialog's OK button clears the form.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.Account;
import app.payment.BillPayment;
import app.payment.TransactionStore;
import app.payment.TransactionType;
import app.payment.TransferRequest;
import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ResourceIds3;

final class BillSuccessRunnable implements Runnable {
    final BillPaymentCallback callback;
    final BillPayment payment;

    BillSuccessRunnable(BillPaymentCallback callback, BillPayment payment) {
        this.callback = callback;
        this.payment = payment;
    }

    @Override
    public final void run() {
        TransferRequest transaction = new TransferRequest(TransactionType.PaymentBill);
        transaction.setSource(payment.getSource());
        // The cast to Account selects that setDestination overload for the null. The next line
        // then sets the utility bill code as the destination.
        transaction.setDestination((Account) null);
        transaction.setDestination(payment.getUtilityBill().getCode());
        transaction.setAmount(payment.getAmount());
        transaction.setPaymentId(payment.getPaymentId());
        TransactionStore.getInstance().insert(transaction);
        callback.view.progressDialog.hide();
        // The message is the billPaymentDone text followed directly by the payment id, with no
        // separator added here.
        String msg = callback.view.getResources().getString(ResourceIds3.billPaymentDone) + payment.getPaymentId();
        MessageDialog.showInfo(callback.view, msg).setOkListener(new BillSuccessClickListener(this));
    }
}
