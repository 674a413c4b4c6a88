/*
 * OK button of the transfer confirm screen. After validation it copies four text fields into the
 * transfer details and puts the transfer reference in the caller's result holder, then closes the
 * screen.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import com.telvavex.android.widget.TextEdit;

final class TransferConfirmClickListener
  implements View.OnClickListener
{
  final TransferConfirm confirm;
  final TextEdit field1Edit;
  final TextEdit field2Edit;
  final TextEdit field3Edit;
  final TextEdit field4Edit;

  TransferConfirmClickListener(TransferConfirm paramTransferConfirm, TextEdit paramTextEdit1, TextEdit paramTextEdit2, TextEdit paramTextEdit3, TextEdit paramTextEdit4)
  {
    this.confirm = paramTransferConfirm;
    this.field1Edit = paramTextEdit1;
    this.field2Edit = paramTextEdit2;
    this.field3Edit = paramTextEdit3;
    this.field4Edit = paramTextEdit4;
  }

  @Override
  public final void onClick(View paramView)
  {
    // If validation fails, nothing is copied and the screen stays open.
    if (this.confirm.validate())
    {
      // The four fields are written into the transfer's details before the result is set.
      this.confirm.transfer.getDetails().setField1(this.field1Edit.getText2());
      this.confirm.transfer.getDetails().setField2(this.field2Edit.getText2());
      this.confirm.transfer.getDetails().setField3(this.field3Edit.getText2());
      this.confirm.transfer.getDetails().setField4(this.field4Edit.getText2());
      Intent localIntent = new Intent();
      // The reference goes under "KeyNameTransaction", the key AchSuccessRunnable used to open
      // this screen.
      localIntent.putExtra("KeyNameTransaction", this.confirm.transfer.getReference().toString());
      this.confirm.getCallerResultHolder().setPendingIntent(localIntent);
      this.confirm.finish();
    }
  }
}
