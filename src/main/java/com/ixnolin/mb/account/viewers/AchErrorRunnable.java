/*
 * Runs on the UI thread after onPaymentFailed reports an ACH payment error. It hides the progress
 * dialog, resolves the exception into message text and shows that text in an error dialog with the
 * default buttons.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

final class AchErrorRunnable
  implements Runnable
{
  final AchTransactionCallback owner;
  final Exception error;

  AchErrorRunnable(AchTransactionCallback paramAchTransactionCallback, Exception paramException)
  {
    this.owner = paramAchTransactionCallback;
    this.error = paramException;
  }

  @Override
  public final void run()
  {
    // The progress dialog is hidden first, so the spinner shown by onPaymentStarted does not stay
    // over the error dialog.
    this.owner.activity.progressDialog.hide();
    // The exception, a resource id and the context key "transferach" are passed to the resolver,
    // and its result becomes the dialog body.
    String str = ErrorMessageResolver.resolve(this.error, ResourceIds3.iy, "transferach");
    ButtonSet localButtonSet = ButtonSet.Default;
    MessageType localMessageType = MessageType.Error;
    MessageDialog.showTyped(this.owner.activity, str, localButtonSet, localMessageType);
  }
}
