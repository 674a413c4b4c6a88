/*
 * One click handler for both the refresh and the filter icons of the incoming event list, told
 * apart by view id. Refresh disables its icon, shows loading and fetches events again. Filter
 * opens a date range dialog whose confirm runs FilterApplyListener. Any other id does nothing.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.IncomingEventRepository;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.dialogs.DateRangeDialog;

final class StandingOrderClickListener
  implements View.OnClickListener
{
  final StandingOrderListView2 owner;

  StandingOrderClickListener(StandingOrderListView2 paramStandingOrderListView2)
  {
    this.owner = paramStandingOrderListView2;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == ViewIds.cJ)
    {
      // StandingOrderListView2.bind re-enables the icon when the next event arrives.
      this.owner.refreshIcon.setEnabled(false);
      this.owner.activity.getFooterView().showLoading();
      this.owner.overlay.showEmptyState();
      IncomingEventRepository.getInstance().fetchEvents();
    }
    else if (i == ViewIds.cF)
    {
      // The dialog is passed to the listener so it can read the chosen dates on confirm.
      DateRangeDialog localDateRangeDialog = DateRangeDialog.show(this.owner.activity);
      localDateRangeDialog.setOnConfirmListener(new FilterApplyListener(this, localDateRangeDialog));
    }
  }
}
