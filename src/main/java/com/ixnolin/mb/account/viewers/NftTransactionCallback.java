/*
 * Receives payment and transfer events for an NFT request and turns them into screen changes.
 * Started events show the progress dialog directly. Failed and succeeded events post a runnable
 * through runOnUiThread: one runnable class for each of the four outcomes.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.PaymentListener;
import app.payment.TransferRequest;

final class NftTransactionCallback
  implements PaymentListener
{
  final TransferDposNFT activity;

  NftTransactionCallback(TransferDposNFT paramTransferDposNFT)
  {
    this.activity = paramTransferDposNFT;
  }

  @Override
  public final void onPaymentFailed(Exception paramException)
  {
    // Payment and transfer failures use separate runnables: NftTransferError here and
    // NftTransferFailure below.
    this.activity.runOnUiThread(new NftTransferError(this, paramException));
  }

  @Override
  public final void onPaymentStarted()
  {
    // Shown directly, without posting to the UI thread.
    this.activity.progressDialog.show();
  }

  @Override
  public final void onPaymentSucceeded(TransferRequest paramTransferRequest)
  {
    this.activity.runOnUiThread(new NftTransferDone(this, paramTransferRequest));
  }

  @Override
  public final void onTransferFailed(Exception paramException)
  {
    this.activity.runOnUiThread(new NftTransferFailure(this, paramException));
  }

  @Override
  public final void onTransferStarted()
  {
    this.activity.progressDialog.show();
  }

  @Override
  public final void onTransferSucceeded(TransferRequest paramTransferRequest)
  {
    // A transfer success goes to NftOrderSubmitted, and a payment success goes to NftTransferDone.
    this.activity.runOnUiThread(new NftOrderSubmitted(this, paramTransferRequest));
  }
}
