package com.ixnolin.mb.account.viewers;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key filter for the NFT dialog, the same as AchKeyListener. Other keys pass through.
 */
final class NftKeyListener
  implements DialogInterface.OnKeyListener
{
  final TransferDposNFT activity;

  NftKeyListener(TransferDposNFT paramTransferDposNFT)
  {
    this.activity = paramTransferDposNFT;
  }

  // Consumes the search key (key code 84) so it does not close the dialog.
  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return paramKeyEvent.getKeyCode() == 84;
  }
}
