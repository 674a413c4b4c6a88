/*
 * On tap, validates the bill payment form and pays with the payee input, either as a card number
 * or as a deposit number depending on the selected type.
 */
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
    // Nothing happens when validation fails.
    if (BillPaymentView.validateInput(this.view))
    {
      String str = this.view.payeeInput.getText2();
      // The value "Card" pays by card. Any other selection pays from a deposit.
      if (this.view.typeGroup.getSelectedItem().getValue().equals("Card"))
        BillPaymentView.payWithCardNumber(this.view, str);
      else
        BillPaymentView.payWithDepositNumber(this.view, str);
    }
  }
}
