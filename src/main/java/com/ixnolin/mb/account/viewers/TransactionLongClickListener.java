/*
 * Long-click handler for the grouped transaction list that consumes long clicks on child rows
 * only.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

final class TransactionLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final TransactionList list;

  TransactionLongClickListener(TransactionList paramTransactionList)
  {
    this.list = paramTransactionList;
  }

  @Override
  public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    boolean bool = true;
    // Type 1 is ExpandableListView's child position type.
    int i = ExpandableListView.getPackedPositionType(paramLong);
    if (i == 1)
    {
      ExpandableListView.getPackedPositionGroup(paramLong);
      ExpandableListView.getPackedPositionChild(paramLong);
    }
    else
    {
      bool = false;
    }
    // True for a child row, which consumes the long click. False for a group row, which passes it
    // on.
    return bool;
  }
}
