/*
 * Opens IncomingEventInfo for the tapped row of the incoming event list.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.IncomingEvent;

final class StandingOrderItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final StandingOrderListView2 owner;
  final ListView list;

  StandingOrderItemClickListener2(StandingOrderListView2 paramStandingOrderListView2, ListView paramListView)
  {
    this.owner = paramStandingOrderListView2;
    this.list = paramListView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The item is read through the ListView, whose positions count header rows, rather than
    // through the adapter.
    IncomingEvent localIncomingEvent = (IncomingEvent)this.list.getItemAtPosition(paramInt);
    Intent localIntent = new Intent(this.owner.activity.getBaseContext(), IncomingEventInfo.class);
    // The event id goes under "KeyNameCornId", the same key TransactionChildClickListener uses.
    localIntent.putExtra("KeyNameCornId", localIncomingEvent.getId());
    this.owner.activity.startActivity(localIntent);
  }
}
