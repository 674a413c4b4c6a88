/*
 * Runs after the user confirms logout. It ends the session through SessionManager, brings the
 * SignIn screen to the front, resets the App session and shows a localized toast. All UI work goes
 * through the Settings activity that is reached via the confirm listener's dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import app.bank.request.SessionManager;
import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.App;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.cards.SignIn;

/**
 * Click listener for the confirmed logout.
 * Logs out, returns to the sign-in screen and resets the application session.
 */
final class LogoutConfirmedListener implements View.OnClickListener {
    final LogoutConfirmListener listener;

    LogoutConfirmedListener(LogoutConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The session is ended before navigation, so the sign-in screen opens with no live session
        // behind it.
        SessionManager.logout();
        Intent intent = new Intent(listener.dialog.settings, SignIn.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, Android finishes the activities above an existing SignIn
        // in the task instead of stacking another sign-in screen on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        listener.dialog.settings.startActivity(intent);
        // App.resetSession runs after startActivity has been called. The new screen is not created
        // synchronously, so it still starts from the reset state.
        App.resetSession();
        ToastMessage.showMessageFor(
                listener.dialog.settings.getBaseContext(),
                listener.dialog.getResources().getString(ResourceIds3.logoutDone),
                1
        );
    }
}
