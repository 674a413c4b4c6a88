/*
 * Inflates the settings layout and wires every control in the constructor, so the view is ready as
 * soon as it is built. The credential and logout listeners receive this view and the Settings
 * activity. They start activities and dialogs through this view's settings field. The only lasting
 * state changed here is the auto-exchange flag in AppSettings.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;

import com.telvavex.android.widget.CheckBox;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

/**
 * Settings view with the credential change buttons (the third one only when enabled
 * by a resource flag), the logout button and the auto-exchange check box.
 */
final class SettingsDialog extends BaseRelativeLayout {
    /**
     * Every listener uses this Settings activity as the Context for starting activities and
     * showing dialogs.
     */
    final Settings settings;

    public SettingsDialog(Settings settings, Context context) {
        super(context, LayoutIds.settings);
        this.settings = settings;
        state = ResourceIds.settings;

        // The first two credential buttons are always wired.
        findViewById(ViewIds.credential1Button).setOnClickListener(new CredentialChange1Listener(this, settings));
        findViewById(ViewIds.credential2Button).setOnClickListener(new CredentialChange2Listener(this, settings));

        // When credential3Enabled is false, the third button is set to GONE, so it takes no layout
        // space and never gets a click listener.
        if (getResources().getBoolean(ResourceIds.credential3Enabled)) {
            findViewById(ViewIds.credential3Button).setOnClickListener(new CredentialChange3Listener(this, settings));
        } else {
            findViewById(ViewIds.credential3Button).setVisibility(GONE);
        }

        // The auto-exchange box is checked from AppSettings before its listener is attached, so
        // loading the stored value does not trigger a write back through SettingsToggleListener.
        findViewById(ViewIds.logoutButton).setOnClickListener(new LogoutConfirmListener(this, settings));
        ((CheckBox) findViewById(ViewIds.autoExchangeCheck)).setChecked(AppSettings.isAutoExchange());
        ((CheckBox) findViewById(ViewIds.autoExchangeCheck)).setCheckedListener(new SettingsToggleListener(this, settings));
    }
}
