/*
 * Finishes a successful ACH transfer on the UI thread. It stores the destination account if it is
 * new, saves the transaction and hides the progress dialog. It then shows a dialog with the
 * reference number, whose OK button closes the activity through AchDialogDismissListener.
 */
package com.ixnolin.mb.account.viewers;

import app.registry.database.Record;
import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.TransactionStore;
import app.payment.TransferRequest;

import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ResourceIds3;

final class AchSuccessDialogRunnable
  implements Runnable
{
  final AchTransactionCallback owner;
  final TransferRequest transaction;

  AchSuccessDialogRunnable(AchTransactionCallback paramAchTransactionCallback, TransferRequest paramTransferRequest)
  {
    this.owner = paramAchTransactionCallback;
    this.transaction = paramTransferRequest;
  }

  @Override
  public final void run()
  {
    // Only a target that is not yet persisted is added to the deposit repository, so known
    // destinations are not added again.
    if (!this.transaction.getTarget().isPersisted())
    {
      Account localAccount = (Account)this.transaction.getTarget();
      // The IBAN is read from the activity's stateListener and gets the same "IR" prefix the
      // submit listener used.
      localAccount.setIban("IR" + this.owner.activity.stateListener.getIban());
      DepositRepository.getInstance().addDeposit(localAccount);
    }
    // The transaction is stored before the dialog shows, so it is saved even if the user never
    // presses OK.
    TransactionStore.getInstance().insert(this.transaction);
    this.owner.activity.progressDialog.hide();
    // The message is a resource text followed directly by the reference number.
    String str = this.owner.activity.getResources().getString(ResourceIds3.iC) + this.transaction.getReferenceNumber();
    MessageDialog.showWithTitle(this.owner.activity, str, this.owner.activity.getResources().getString(ResourceIds3.gQ)).setOkListener(new AchDialogDismissListener(this));
  }
}
