package com.ixnolin.mb.account.viewers;

import android.view.View;

final class BillPaymentClickListener
  implements View.OnClickListener
{
  final BillPaymentView view;

  BillPaymentClickListener(BillPaymentView paramBillPaymentView)
  {
    this.view = paramBillPaymentView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // isValid runs only when canSubmit passes.
    if ((this.view.canSubmit()) && (this.view.isValid()))
    {
      String str = this.view.payeeInput.getText2();
      // The value "Card" goes to requestCard. Any other selection goes to requestTelco.
      if (this.view.typeGroup.getSelected().getValue().equals("Card"))
        this.view.requestCard(str);
      else
        this.view.requestTelco(str);
    }
  }
}
