/*
 * After a successful payment step, opens TransferConfirm for the transaction through the
 * activity's state under the tag "ACH", then hides the progress dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;

import app.payment.TransferRequest;

final class AchSuccessRunnable
  implements Runnable
{
  final AchTransactionCallback owner;
  final TransferRequest transaction;

  AchSuccessRunnable(AchTransactionCallback paramAchTransactionCallback, TransferRequest paramTransferRequest)
  {
    this.owner = paramAchTransactionCallback;
    this.transaction = paramTransferRequest;
  }

  @Override
  public final void run()
  {
    Intent localIntent = new Intent(this.owner.activity, TransferConfirm.class);
    // The reference string is the only extra. It uses the "KeyNameTransaction" key, the same key
    // TransferConfirmClickListener uses for its result.
    localIntent.putExtra("KeyNameTransaction", this.transaction.getReference().toString());
    TransferDposACH.getState().launch(this.owner.activity, localIntent, "ACH");
    this.owner.activity.progressDialog.hide();
  }
}
