package com.ixnolin.mb.account.viewers;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key filter for the ACH dialog. Every key except search returns false and passes through.
 */
final class AchKeyListener
  implements DialogInterface.OnKeyListener
{
  final TransferDposACH activity;

  AchKeyListener(TransferDposACH paramTransferDposACH)
  {
    this.activity = paramTransferDposACH;
  }

  // Consumes the search key (key code 84) so it does not close the dialog.
  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return paramKeyEvent.getKeyCode() == 84;
  }
}
