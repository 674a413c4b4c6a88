/*
 * Opens TransactionItem for a tapped child row of the grouped transaction list, passing that
 * transaction's id.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.payment.TransactionList2;
import app.payment.TransferRequest;

final class TransactionChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final TransactionList list;

  TransactionChildClickListener(TransactionList paramTransactionList)
  {
    this.list = paramTransactionList;
  }

  @Override
  public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    // The group position picks the group in the list's items, and the child position picks the
    // transaction inside that group.
    TransferRequest localTransferRequest = (TransferRequest)((TransactionList2)this.list.items.get(paramInt1)).getItems().get(paramInt2);
    Intent localIntent = new Intent(this.list, TransactionItem.class);
    localIntent.putExtra("KeyNameCornId", localTransferRequest.getCornId());
    this.list.startActivity(localIntent);
    // Returning true marks the click as handled.
    return true;
  }
}
