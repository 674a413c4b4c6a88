/*
 * Handles the yes button of the pano exit confirmation: it logs the session out and starts SignIn
 * with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing SignIn.
 */
package com.ixnolin.mb.ui;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.cards.SignIn;

import app.bank.request.SessionManager;

final class PanoSignInClickListener implements View.OnClickListener {
	final PanoActivity activity;

	PanoSignInClickListener(final PanoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SessionManager.logout();
		final Intent i = new Intent(activity, SignIn.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
	}
}
