/*
 * Starts a reload of the ACH transfer limits when the refresh icon is tapped.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ConstraintsRepository;
import app.payment.TransferType;

final class AchLimitsRefreshListener
  implements View.OnClickListener
{
  final AchLimitsView view;

  AchLimitsRefreshListener(AchLimitsView paramAchLimitsView)
  {
    this.view = paramAchLimitsView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The icon is disabled to block repeated taps while a fetch runs. showLimits enables it again,
    // and the progress dialog covers the wait.
    this.view.refreshIcon.setEnabled(false);
    this.view.activity.progressDialog.show();
    ConstraintsRepository.getInstance().fetchConstraints(TransferType.ACH);
  }
}
