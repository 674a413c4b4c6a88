/*
 * Applies a date range chosen in DateRangeDialog to the incoming event list. It builds an
 * EventRequest from the two dates and keeps it as the filter icon's tag. It then shows loading and
 * the empty state, and inserts the request into the repository under the key "filter".
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.EventRequest;
import app.payment.IncomingEventRepository;

import com.ixnolin.mb.account.dialogs.DateRangeDialog;

final class FilterApplyListener
  implements View.OnClickListener
{
  final StandingOrderClickListener parent;
  final DateRangeDialog dialog;

  FilterApplyListener(StandingOrderClickListener paramStandingOrderClickListener, DateRangeDialog paramDateRangeDialog)
  {
    this.parent = paramStandingOrderClickListener;
    this.dialog = paramDateRangeDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    EventRequest localEventRequest = new EventRequest();
    // The start date goes into orderSerial and the end date into eventSerial.
    localEventRequest.orderSerial = this.dialog.getStartDate();
    localEventRequest.eventSerial = this.dialog.getEndDate();
    // Kept on the icon so the current filter request can be read back from the view.
    this.parent.owner.filterIcon.setTag(localEventRequest);
    this.parent.owner.activity.getFooterView().showLoading();
    // The empty state replaces the old rows while filtered events load.
    this.parent.owner.overlay.showEmptyState();
    IncomingEventRepository.getInstance().insertEvent("filter", localEventRequest);
  }
}
