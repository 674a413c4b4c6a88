/*
 * Forwards the outcome of a credential change exchange to ChangeCredential. An error passes its
 * exception to onChangeFailed. Any result calls onChangeSucceeded, and the result's content is not
 * read.
 */
package com.ixnolin.mb.account.viewers;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;

final class CredentialChangeListener implements ExchangeCallback
{
    final ChangeCredential credential;
    
    CredentialChangeListener(ChangeCredential credential)
    {
        this.credential = credential;
    }

    @Override
    public void onError(ExchangeError error)
    {
        this.credential.onChangeFailed(error.getException());
    }

    @Override
    public void onResult(ExchangeResult result)
    {
        this.credential.onChangeSucceeded();
    }
}
