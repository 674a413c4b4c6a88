/*
 * Screen for incoming events, with refresh and filter icons and a list overlay. The constructor
 * registers the activity as repository observer and shows cached records, or starts a fetch when
 * none are cached and auto-exchange is on. bind handles each repository event: on an error it
 * toasts a message, otherwise it shows the event's own items or every stored record. Both icons
 * share one StandingOrderClickListener.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.registry.database.ChangeEvent;
import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import app.payment.IncomingEventRepository;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.DetailListAdapter;
import com.ixnolin.mb.ui.BaseRelativeLayout;

import java.util.ArrayList;

final class StandingOrderListView2 extends BaseRelativeLayout
{
  final StandingOrderList activity;
  /**
   * Created at field initialization, so both icons can be wired to it in the constructor.
   */
  private View.OnClickListener clickListener = new StandingOrderClickListener(this);
  ImageView filterIcon;
  ImageView refreshIcon;
  ListViewOverlay overlay;

  public StandingOrderListView2(StandingOrderList paramStandingOrderList, Context paramContext)
  {
    super(paramContext, LayoutIds.bc);
    this.activity = paramStandingOrderList;
    int localDrawableId = DrawableIds.cy;
    this.refreshIcon = ((ImageView)findViewById(ViewIds.cJ));
    this.refreshIcon.setOnClickListener(this.clickListener);
    this.filterIcon = ((ImageView)findViewById(ViewIds.cF));
    this.filterIcon.setOnClickListener(this.clickListener);
    this.overlay = ((ListViewOverlay)findViewById(ViewIds.da));
    // The activity, not this view, is registered as observer.
    IncomingEventRepository.getInstance().addObserver(paramStandingOrderList);
    // Cached records show at once. With none cached, a fetch starts only when auto-exchange is on;
    // otherwise the overlay stays as inflated.
    if (IncomingEventRepository.getInstance().size() != 0)
    {
      showOrders(IncomingEventRepository.getInstance().getRecords());
    }
    else if (AppSettings.isAutoExchange())
    {
      paramStandingOrderList.getFooterView().showLoading();
      this.overlay.showEmptyState();
      IncomingEventRepository.getInstance().fetchEvents();
    }
  }

  /**
   * An empty list shows the empty state. A non-empty list gets a new
   * adapter and a new item listener each time.
   */
  private void showOrders(ArrayList paramArrayList)
  {
    // An empty list shows the empty state. A non-empty list gets a fresh adapter and a new item
    // listener on every call.
    if (paramArrayList.size() == 0)
    {
      this.overlay.showEmptyState();
    }
    else
    {
      ListView localListView = this.overlay.getList();
      localListView.setAdapter(new DetailListAdapter(getContext(), paramArrayList));
      localListView.setOnItemClickListener(new StandingOrderItemClickListener2(this, localListView));
      this.overlay.showList();
    }
  }

  @Override
  public final void bind(Event paramEvent)
  {
    // Re-enables the refresh icon that the refresh click disabled, whatever event arrived.
    this.refreshIcon.setEnabled(true);
    if ((paramEvent instanceof ExceptionEvent))
    {
      ListViewOverlay localListViewOverlay = this.overlay;
      // After an error, the default state includes the list only when records are cached.
      localListViewOverlay.showDefaultState(IncomingEventRepository.getInstance().size() != 0);
      String str = ErrorMessageResolver.resolve(paramEvent, "standingorderlist");
      ToastMessage.showMessage(getContext(), str);
      return;
    }
    // A tagged event is cast to ChangeEvent and only its items are shown, as for a filter result.
    // An untagged event shows every stored record.
    if (paramEvent.getTag() != null)
    {
      showOrders(((ChangeEvent)paramEvent).getItems());
      return;
    }
    showOrders(IncomingEventRepository.getInstance().getRecords());
  }
}
