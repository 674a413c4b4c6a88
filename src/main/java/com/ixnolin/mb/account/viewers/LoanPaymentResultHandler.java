/*
 * Drives the loan payment screen through the two phases of a LoanPayment, create and then commit.
 * A progress dialog is shown when either phase starts. When a phase fails, the dialog is hidden
 * and an error message appears. A successful create asks for confirmation, and its OK button
 * commits. A successful commit records a transfer, reports the referral number, and lets OK clear
 * the amount field.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.LoanPayment;
import app.payment.LoanPaymentCallback;
import app.payment.TransactionStore;
import app.payment.TransactionType;
import app.payment.TransferRequest;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

final class LoanPaymentResultHandler implements LoanPaymentCallback {
    final LoanInfo activity;
    LoanPaymentResultHandler(LoanInfo activity2) {
        this.activity = activity2;
    }
    @Override
    public final void onCreateStarted() {
        this.activity.progressDialog.show();
    }
    @Override
    public final void onCommitStarted() {
        this.activity.progressDialog.show();
    }
    @Override
    public final void onCreateFailed(Exception exc) {
        this.activity.progressDialog.hide();
        // resolveMessage gets the exception, the generic loanPaymentError text as a fallback, and
        // a "loanpayment" tag.
        String message = ErrorMessageResolver.resolveMessage(exc, this.activity.getResources().getString(ResourceIds3.loanPaymentError), "loanpayment");
        MessageDialog.showTyped(this.activity, message, ButtonSet.Default, MessageType.Error);
    }
    @Override
    public final void onCommitFailed(Exception exc) {
        this.activity.progressDialog.hide();
        String message = ErrorMessageResolver.resolveMessage(exc, this.activity.getResources().getString(ResourceIds3.loanPaymentError), "loanpayment");
        MessageDialog.showTyped(this.activity, message, ButtonSet.Default, MessageType.Error);
    }
    // Asks the user to confirm the payment before it is committed
    @Override
    public final void onCreated(LoanPayment loanPayment) {
        this.activity.progressDialog.hide();
        MessageDialog.showInfo(this.activity, this.activity.getResources().getString(ResourceIds3.loanPaymentConfirm).replace("{0}", loanPayment.getLoan().getNumber()).replace("{1}", CurrencyFormatter.formatRial(loanPayment.getAmount()))).setOkListener(new LoanPaymentReceiptListener(this, loanPayment));
    }
    @Override
    public final void onCommitted(LoanPayment loanPayment) {
        // The payment is recorded as a PaymentLoan transfer with no source or destination account
        // objects. Only the loan number, the amount and the referral number are set.
        TransferRequest request = new TransferRequest(TransactionType.PaymentLoan);
        request.setSourceAccount(null);
        request.setDestinationNumber(loanPayment.getLoan().getNumber());
        request.setDestinationAccount(null);
        request.setAmount(loanPayment.getAmount());
        request.setReferralNumber(loanPayment.getReferralNumber());
        TransactionStore.getInstance().insert(request);
        this.activity.progressDialog.hide();
        // The {0} placeholder is filled with the referral number from the committed payment.
        MessageDialog.showInfo(this.activity, this.activity.getResources().getString(ResourceIds3.loanPaymentDone).replace("{0}", loanPayment.getReferralNumber())).setOkListener(new LoanPaymentClearListener(this));
    }
}
