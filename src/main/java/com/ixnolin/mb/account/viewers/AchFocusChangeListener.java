/*
 * Refreshes the currency label next to the payee field each time that field gains or loses focus.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class AchFocusChangeListener
  implements View.OnFocusChangeListener
{
  final AchTransferView view;
  final TransferDposACH activity;

  AchFocusChangeListener(AchTransferView paramAchTransferView, TransferDposACH paramTransferDposACH)
  {
    this.view = paramAchTransferView;
    this.activity = paramTransferDposACH;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    // The focus flag is not checked, so the label is rebuilt on both gain and loss.
    this.view.refreshBalanceLabel();
  }
}
