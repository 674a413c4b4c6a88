/*
 * Shows a warning MessageDialog with OK and Cancel buttons and the localized logout confirmation
 * text. It is opened on the Settings activity held by the dialog. The OK button gets a
 * LogoutConfirmedListener, which performs the logout, and no listener is attached to Cancel here.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ResourceIds3;

/**
 * Click listener for the logout button in the settings view.
 * Asks for confirmation before logging out.
 */
final class LogoutConfirmListener implements View.OnClickListener {
    final SettingsDialog dialog;
    final Settings settings;

    LogoutConfirmListener(SettingsDialog dialog, Settings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        String logoutMessage = dialog.getResources().getString(ResourceIds3.logoutConfirm);
        // The new listener keeps this instance so it can later reach the dialog and its Settings
        // activity.
        MessageDialog.showTyped(dialog.settings, logoutMessage, ButtonSet.OkeyCancel, MessageType.Warning)
                .setOkListener(new LogoutConfirmedListener(this));
    }
}
