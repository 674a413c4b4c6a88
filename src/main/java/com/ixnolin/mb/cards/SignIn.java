/*
 * Sign-in screen with two pages: the credentials form and a server settings form. The session
 * reports back through the SessionListener methods. A failure hides progress and shows a resolved
 * error message. A login either warns first when the username has changed, or goes straight to
 * proceedToWaiting, which saves the settings and opens Waiting. showProgress and hideProgress
 * switch the progress dialog, footer and form together.
 */
package com.ixnolin.mb.cards;

import app.registry.KeyValueRegistry;
import app.bank.request.SessionError;
import app.bank.request.SessionListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.App;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ui.PanoActivity;

public final class SignIn extends PanoActivity implements SessionListener {
    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(SignIn.class);

    SignInSettingsDialog serverForm;
    private SignInDialog signInForm;
    private ProgressDialog progressDialog;

    /**
     * Saves the remember flag and the username, and empties the password field so it is blank if
     * this screen is shown again. It stores the server URL under "serverurl" in the key-value
     * registry before opening Waiting.
     */
    final void proceedToWaiting() {
        AppSettings.setUsernameCached(serverForm.isRememberChecked());
        AppSettings.setUsername(signInForm.getUsername());
        signInForm.password.setTextValue("");
        KeyValueRegistry.getInstance().put("serverurl",
                serverForm.getServerUrl());
        Intent intent = new Intent(this, Waiting.class);
        startActivity(intent);
        hideProgress();
        // Shown again in onResume.
        setVisible(false);
    }

    @Override
    public final void onError(SessionError error) {
        hideProgress();
        final int id = ResourceIds3.signInFailed;
        String msg = ErrorMessageResolver.resolve(
                error.getCause(), id, "signin");
        MessageDialog.showInfo(this, msg);
    }

    /**
     * Passes only when UrlCommand.execute() returns false and the base validation also passes. If
     * execute() returns true, super.validate() is not called at all.
     */
    @Override
    public final boolean validate() {
        return 
            !new UrlCommand(
                    this, signInForm.username.getText2()).execute()
            && super.validate();
    }
    
    public final void showProgress() {
        progressDialog.show();
        getFooter().disable();
        signInForm.setEnabled(false);
    }

    public final void hideProgress() {
        getFooter().enable();
        signInForm.setEnabled(true);
        progressDialog.hide();
    }

    @Override
    public final void onLoggedIn() {
        // The warning's Yes goes to SignInLoginListener and its No to SignInResetListener. Only an
        // unchanged username proceeds at once.
        if (signInForm.isUsernameChanged()) {
            String text = getResources().getString(ResourceIds3.usernameChangedWarning);
            MessageDialog dialog = MessageDialog.showTyped(this, text, ButtonSet.YesNo, MessageType.Warning);
            dialog.setOkListener(new SignInLoginListener(this));
            dialog.setCancelListener(new SignInResetListener(this));
        } else {
            proceedToWaiting();
        }
    }

    @Override
    public final void onSessionExpired() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enabled is 1, so the progress dialog below is indeterminate and cancelable. Cancelling
        // it quits the app through SignInCancelListener.
        int enabled = 1;
        signInForm = ((SignInDialog)new SignInDialog(this,
                this, savedInstanceState));
        // The pages are added sign-in form first, then server settings, before setupPager builds
        // the pager from them.
        pages.add(signInForm);
        serverForm = new SignInSettingsDialog(this, this);
        pages.add(serverForm);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(enabled == 0 ? false : true);
        progressDialog.setMessage("...");
        progressDialog.setCancelable(enabled == 0 ? false : true);
        progressDialog.setOnCancelListener(new SignInCancelListener(this));
        setupPager();
        getFooter().reset();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent) {
        // Back quits the whole application instead of returning to an earlier screen. The method
        // returns false for every key.
        if(i == KeyEvent.KEYCODE_BACK)
        {
          App.getInstance();
          App.quit();
          super.onKeyDown(i, keyevent);
        }
        return false;
    }

    @Override
    public final void onResume() {
      super.onResume();
      setVisible(true);
    }

}
