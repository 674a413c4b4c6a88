/*
 * Base for form screens that wires the shared header, footer and session handling. The header's
 * buttons reach navigateToSquare, showDialog and showError. setupFooter makes the footer action
 * open an exit confirmation, and choosing yes ends the app. While resumed and logged in, the
 * activity listens to SessionManager; on session expiry it shows two toasts, logs out and returns
 * to SignIn. onCreate sets the mode to Default.
 */
package com.ixnolin.mb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.Actionable;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.Stripbar;
import com.ixnolin.mb.App;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ScreenMode;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.SignIn;
import com.ixnolin.mb.cards.Square;
import com.ixnolin.mb.cards.Waiting;
import com.ixnolin.mb.account.dialogs.HtmlDialog;
import com.ixnolin.mb.account.dialogs.InfoDialog;

import app.bank.request.SessionError;
import app.bank.request.SessionListener;
import app.bank.request.SessionManager;

/**
 * An activity which outlines the common structural elements of a form activity.
 * 
 */
public abstract class FormActivity extends BaseActivity implements SessionListener, DialogHost, ErrorHost,
        NavigationHandler {

    /**
     * showError passes this to the help dialog; subclasses may overwrite the default.
     */
    protected int errorCode = ResourceIds.defaultError;
    private ScreenMode mode;

    @Override
    public final void onError(final SessionError error) {
    }

    @Override
    public final void navigateToSquare(final Context context) {
        // The sign-in, waiting and square screens don't navigate. Any other context starts Square
        // with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing Square from the
        // back stack.
        final boolean f = (context instanceof SignIn) || (context instanceof Waiting);
        if (!f && !(context instanceof Square)) {
            final Intent i = new Intent(context, Square.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    public final void setMode(final ScreenMode mode) {
        this.mode = mode;
    }

    @Override
    public final void showDialog() {
        InfoDialog.show(this);
    }

    /**
     * This must run after a content view containing formFooter is set; otherwise findViewById
     * returns null and setListener throws.
     */
    protected final void setupFooter() {
        final Footer footerView = (Footer) findViewById(ViewIds.formFooter);
        footerView.setListener(new FormConfirmCallback(this));
    }

    @Override
    public final void onLoggedIn() {
    }

    @Override
    public final void onSessionExpired() {
        // A failure in the toasts, the logout or the navigation is caught, and its text is shown
        // as a toast.
        try {
            ToastMessage.showMessage(getBaseContext(), getResources().getString(ResourceIds3.sessionExpired));
            ToastMessage.showMessageFor(getBaseContext(), getResources().getString(ResourceIds3.sessionExpiredDetail), 1);
            SessionManager.logout();
            final Intent i = new Intent(this, SignIn.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } catch (final Throwable e) {
            ToastMessage.showMessage(getBaseContext(), e.toString());
        }
    }

    protected final void showExitConfirm() {
        MessageDialog.showTyped(this, getResources().getString(ResourceIds3.exitConfirm), ButtonSet.YesNo, MessageType.Warning)
                .setOkListener(new FormExitClickListener(this));
    }

    public final Actionable getFooter() {
        return (Actionable) findViewById(ViewIds.formFooter);
    }

    public final Stripbar getStripbar() {
        return (Stripbar) findViewById(ViewIds.stripbar);
    }

    public final ScreenMode getMode() {
        return mode;
    }

	@Override
	public final void showError() {
		HtmlDialog.showHtml(this, errorCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().onActivityCreated();
		// Every screen starts in default mode; setMode can change it later.
		mode = ScreenMode.Default;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregister session listener (if the session has been established)
		if (SessionManager.isLoggedIn()) {
			SessionManager.getInstance().removeListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		App.getInstance().setCurrentActivity(this.getClass().getName());

		// Registering only when logged in mirrors the removal in onPause, so session events arrive
		// only between resume and pause.
		if (SessionManager.isLoggedIn()) {
			SessionManager.getInstance().addListener(this);
		}
	}
}
