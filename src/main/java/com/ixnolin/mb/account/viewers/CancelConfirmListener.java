/*
 * Runs the confirmed cancel: shows loading in the list footer and asks the order to perform
 * "Cancel".
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class CancelConfirmListener
  implements View.OnClickListener
{
  final CancelButtonListener parent;

  CancelConfirmListener(CancelButtonListener paramCancelButtonListener)
  {
    this.parent = paramCancelButtonListener;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.parent.owner.view.list.getFooterView().showLoading();
    // The list is added as observer before the action starts, so it is already listening when the
    // result comes.
    this.parent.order.addObserver(this.parent.owner.view.list);
    this.parent.order.performAction("Cancel");
  }
}
