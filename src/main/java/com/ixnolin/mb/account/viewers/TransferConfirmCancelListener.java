/*
 * Cancel button of the transfer confirm screen: clears the caller's result holder and closes the
 * screen.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class TransferConfirmCancelListener
  implements View.OnClickListener
{
  final TransferConfirm confirm;

  TransferConfirmCancelListener(TransferConfirm paramTransferConfirm)
  {
    this.confirm = paramTransferConfirm;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Reset before finish, so the caller finds no result from this screen.
    this.confirm.getCallerResultHolder().reset();
    this.confirm.finish();
  }
}
