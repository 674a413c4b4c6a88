/*
 * Builds an explicit Intent for ChangeCredential with the integer extra "Credential" set to 1 and
 * starts it from the Settings activity that the owning SettingsDialog holds.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

/**
 * Click listener in the settings view.
 * Opens ChangeCredential activity with credential type 1.
 */
final class CredentialChange1Listener implements View.OnClickListener {
    final SettingsDialog dialog;
    final Settings settings;

    CredentialChange1Listener(SettingsDialog dialog, Settings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog.getContext(), ChangeCredential.class);
        intent.putExtra("Credential", 1);
        // Starting through dialog.settings reaches the same activity as this class's own settings
        // field, because SettingsDialog passes its own settings value to both.
        dialog.settings.startActivity(intent);
    }
}
