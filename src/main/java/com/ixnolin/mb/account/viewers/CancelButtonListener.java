/*
 * Reacts to a choice in a standing order's action dialog. Only the "Cancel" key opens a yes/no
 * warning, and that warning's OK button runs CancelConfirmListener for the same order. Any other
 * key is ignored.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.StandingOrder;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.ixnolin.mb.ResourceIds3;

final class CancelButtonListener
  implements View.OnClickListener
{
  final StandingOrderItemLongClickListener owner;
  final StandingOrder order;

  CancelButtonListener(StandingOrderItemLongClickListener paramStandingOrderItemLongClickListener, StandingOrder paramStandingOrder)
  {
    this.owner = paramStandingOrderItemLongClickListener;
    this.order = paramStandingOrder;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The clicked view is cast to ChoiceDialog so its selected key can be read.
    if (((ChoiceDialog)paramView).getSelected().getKey().equals("Cancel"))
    {
      // The warning text is a resource string followed directly by the order's serial.
      String str = this.owner.view.getResources().getString(ResourceIds3.dW) + this.order.getSerial();
      ButtonSet localButtonSet = ButtonSet.YesNo;
      MessageType localMessageType = MessageType.Warning;
      // The dialog is attached to the list, which CancelConfirmListener also reaches through this
      // listener.
      MessageDialog.showTyped(this.owner.view.list, str, localButtonSet, localMessageType).setOkListener(new CancelConfirmListener(this));
    }
  }
}
