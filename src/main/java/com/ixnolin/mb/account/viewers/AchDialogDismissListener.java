/*
 * Closes the ACH transfer activity when the OK button of the success dialog is pressed;
 * AchSuccessDialogRunnable attaches this listener to that dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class AchDialogDismissListener
  implements View.OnClickListener
{
  final AchSuccessDialogRunnable parent;

  AchDialogDismissListener(AchSuccessDialogRunnable paramAchSuccessDialogRunnable)
  {
    this.parent = paramAchSuccessDialogRunnable;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Reaches the activity through the success runnable's owning callback.
    this.parent.owner.activity.finish();
  }
}
