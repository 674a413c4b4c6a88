/*
 * Receives payment and transfer events for an ACH request and turns them into screen changes.
 * Started events show the progress dialog directly. Failed and succeeded events post a runnable
 * through runOnUiThread. A payment success opens the confirm screen, while a transfer success
 * stores the transaction and shows its reference.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.PaymentListener;
import app.payment.TransferRequest;

final class AchTransactionCallback
  implements PaymentListener
{
  final TransferDposACH activity;

  AchTransactionCallback(TransferDposACH paramTransferDposACH)
  {
    this.activity = paramTransferDposACH;
  }

  @Override
  public final void onPaymentFailed(Exception paramException)
  {
    // Posted to the UI thread because the runnable touches dialogs.
    this.activity.runOnUiThread(new AchErrorRunnable(this, paramException));
  }

  @Override
  public final void onPaymentStarted()
  {
    // Unlike the failed and succeeded events, this one is not posted through runOnUiThread.
    this.activity.progressDialog.show();
  }

  @Override
  public final void onPaymentSucceeded(TransferRequest paramTransferRequest)
  {
    this.activity.runOnUiThread(new AchSuccessRunnable(this, paramTransferRequest));
  }

  @Override
  public final void onTransferFailed(Exception paramException)
  {
    this.activity.runOnUiThread(new AchFailureRunnable(this, paramException));
  }

  @Override
  public final void onTransferStarted()
  {
    this.activity.progressDialog.show();
  }

  @Override
  public final void onTransferSucceeded(TransferRequest paramTransferRequest)
  {
    // The transfer success path stores the request; the payment success path only opens the
    // confirm screen.
    this.activity.runOnUiThread(new AchSuccessDialogRunnable(this, paramTransferRequest));
  }
}
