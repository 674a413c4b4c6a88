/*
 * Handles the confirm button of the credential dialog opened by the card menu's Block entry. It
 * wraps a request built from the dialog's card into a pending exchange, whose reply goes to the
 * card list view's listener, queues it with the session manager and shows the Square progress
 * dialog.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;

import com.ixnolin.mb.account.dialogs.CredentialDialog;

@SuppressWarnings("deprecation")
final class CardBlockClickListener
    implements View.OnClickListener
{

  final CardMenuClickListener owner;

  CardBlockClickListener(CardMenuClickListener cardmenuclicklistener)
  {
    owner = cardmenuclicklistener;
  }

  @Override
  public final void onClick(View v)
  {
    CredentialDialog credentialdialog = (CredentialDialog)v;
    PendingExchange pendingexchange = new PendingExchange(
        owner.owner.owner.listener, RequestFactory
            .cardHistoryRequest(credentialdialog.getModel()));
    SessionManager.getInstance().enqueueRequest(pendingexchange);
    owner.owner.owner.square.progressDialog.show();
  }
}
