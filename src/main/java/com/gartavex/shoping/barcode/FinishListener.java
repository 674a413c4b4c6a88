/*
 * Finishes the given activity when its dialog is cancelled or any button is clicked, so both ways
 * out of the dialog close the screen.
 */
package com.gartavex.shoping.barcode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框关闭的时候关闭Activity
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

  private final Activity activity;

  public FinishListener(final Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(final DialogInterface dialogInterface) {
    activity.finish();
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int i) {
    activity.finish();
  }

}
