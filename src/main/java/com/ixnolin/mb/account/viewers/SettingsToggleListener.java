package com.ixnolin.mb.account.viewers;

import android.widget.CompoundButton;

import com.ixnolin.mb.AppSettings;

/**
 * Checked change listener for the auto-exchange check box in the settings view.
 * Stores the auto-exchange setting.
 */
final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;
    final Settings settings;

    SettingsToggleListener(SettingsDialog dialog, Settings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is stored on every change. The standing order views read it to decide whether
        // to fetch when their repository is empty.
        AppSettings.setAutoExchange(isChecked);
    }
}
