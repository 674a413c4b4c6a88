/*
 * Refresh click for the transfer constraints view: disables the icon, shows loading in the footer
 * and resets the constraints repository.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ConstraintsRepository;

final class TransferConstraintsClickListener
  implements View.OnClickListener
{
  final TransferConstraintsView view;

  TransferConstraintsClickListener(TransferConstraintsView paramTransferConstraintsView)
  {
    this.view = paramTransferConstraintsView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Disabled to block repeated taps while the reset runs.
    this.view.imageView.setEnabled(false);
    this.view.getFooter().showLoading();
    ConstraintsRepository.getInstance().reset();
  }
}
