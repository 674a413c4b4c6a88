/*
 * Shows the settings screen as a support-library preference list. onCreate loads the preference
 * XML, looks up each preference by its string key, tints their icons, attaches click handlers and
 * finally hides entries the configuration turns off; this order matters because each step uses the
 * fields the lookup fills. The credential entries open ChangeCredential with an integer extra, the
 * reset entry restores defaults after a confirmation and returns to SignIn, and the location entry
 * checks the location providers and offers the system location settings. The help menu item opens
 * this page's help through HelpViewer.
 */
package com.ixnolin.mobilebank.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvavex.android.widget.Toast;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.SignIn;
import com.ixnolin.mobilebank.ac.dialogs.HelpViewer;
import com.ixnolin.mobilebank.ac.viewers.ChangeCredential;
import com.ixnolin.mobilebank.ui.HelpShowable;
import com.ixnolin.mobilebank.utils.UiUtil;

import net.gartavex.Registry;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UI- Fragment class to demonstration of settings page : change password and
 * other settings. Handles the interaction between user and UI
 */

public class SettingsFragment extends PreferenceFragmentCompat
        implements HelpShowable {

    private static final String TAG = "SettingsFragment";
    private static final Logger logger = LoggerFactory
            .getLogger(SettingsFragment.class);
    /**
     * Drawer menu id passed to the host so it sets its title and highlights the settings entry.
     */
    public static final int ID = R.id.navigation_drawer_menu_id_settings;
    /**
     * These six fields are filled by getPreferencesFromXml. Each key must exist in
     * settings_preference, because later steps call methods on them without null checks.
     */
    private Preference changeUsernamePreference;
    private Preference changePasswordPreference;
    private Preference changeSecondPasswordPreference;
    private Preference resetFactoryPreference;
    private Preference improveLocation;
    private PreferenceCategory securityPreferenceCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.debug("onCreateView method called.");
        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);
        // Without this, the options menu callbacks below are not invoked and the help item would
        // not appear.
        setHasOptionsMenu(true);
        // Must run before getPreferencesFromXml, since findPreference searches the screen this
        // call creates.
        addPreferencesFromResource(R.xml.settings_preference);

        getPreferencesFromXml();
        paintIcons();
        setupPreferencesClickListeners();
        // Runs last so that every preference is already looked up, and so the security category
        // check reads the final visibility of its three children.
        dynamicUiContent();
    }

    /**
     * Left empty; the preference hierarchy is loaded in onCreate instead, through
     * addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    private void getPreferencesFromXml() {
        changeUsernamePreference = getPreferenceScreen().findPreference(
                getResources().getString(R.string.setting_key_change_username));
        changePasswordPreference = getPreferenceScreen().findPreference(
                getResources().getString(R.string.setting_key_change_password));
        changeSecondPasswordPreference = getPreferenceScreen().findPreference(
                getResources().getString(R.string.setting_key_change_second_password));
        resetFactoryPreference = getPreferenceScreen().findPreference(
                getResources().getString(R.string.setting_key_reset_factory));
        improveLocation = getPreferenceScreen().findPreference(
                getResources().getString(R.string.setting_key_show_dialog_checkbox));

        // The security category is looked up only so dynamicUiContent can hide it when all its
        // children are hidden.
        securityPreferenceCategory = (PreferenceCategory) getPreferenceScreen().findPreference(
                getResources().getString(R.string.setting_key_category_security));
    }

    /**
     * All five preferences are tinted the same way through paintIcon; the category gets no icon.
     */
    private void paintIcons() {
        changeUsernamePreference.setIcon(paintIcon(
                getResources().getDrawable(R.drawable.settings_icon_change_username)));
        changePasswordPreference.setIcon(paintIcon(
                getResources().getDrawable(R.drawable.settings_icon_change_password)));
        changeSecondPasswordPreference.setIcon(paintIcon(
                getResources().getDrawable(R.drawable.settings_icon_change_second_password)));
        resetFactoryPreference.setIcon(paintIcon(
                getResources().getDrawable(R.drawable.settings_icon_change_reset_factory)));
        improveLocation.setIcon(paintIcon(
                getResources().getDrawable(R.drawable.settings_icon_change_improve_location)));
    }

    /**
     * Tints the drawable with the colorPrimary color state list through UiUtil.TintImage and
     * returns the result for use as a preference icon.
     */
    private Drawable paintIcon(Drawable icon) {
        return UiUtil.TintImage(icon,
                getContext().getResources().getColorStateList(R.color.colorPrimary));
    }

    private void setupPreferencesClickListeners() {
        changeUsernamePreference.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(
                                SettingsFragment.this.getContext(),
                                ChangeCredential.class);
                        // The integer extra tells ChangeCredential which credential to edit: 1
                        // comes from the username entry, 2 from the password entry and 3 from the
                        // second password entry below.
                        intent.putExtra("Credential", 1);
                        SettingsFragment.this.startActivity(intent);
                        // Returning true marks the click as handled; every listener here does the
                        // same.
                        return true;
                    }
                });

        changePasswordPreference.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        Intent intent = new Intent(
                                SettingsFragment.this.getContext(),
                                ChangeCredential.class);
                        intent.putExtra("Credential", 2);
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        changeSecondPasswordPreference.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        Intent intent = new Intent(
                                SettingsFragment.this.getContext(),
                                ChangeCredential.class);
                        intent.putExtra("Credential", 3);
                        SettingsFragment.this.startActivity(intent);
                        return true;
                    }
                });

        resetFactoryPreference.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        //show dialog
                        String msg = getResources().getString(R.string.act_settings_bn_restore_alarm);
                        // The reset happens only from the positive button of this OK/Cancel
                        // warning, because only that button gets a handler here.
                        MessageBox messageBox = MessageBox.show((BaseActivity) getActivity(), msg, MessageBox.DialogType.OkeyCancel,
                                MessageBox.DialogKind.Warning);
                        messageBox.setPositiveClickHandler(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Defaults are restored and the session is shut before SignIn is
                                // launched, so the sign-in screen starts only after both have run.
                                App.restoringDefaultSetting();
                                Session.Shut();
                                Intent intent = new Intent(getActivity(),
                                        SignIn.class);
                                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
                                // existing SignIn in the task, so back navigation does not return
                                // to the signed-in screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                SettingsFragment.this.startActivity(intent);
                                com.telvavex.android.widget.Toast.popup(getActivity(), getResources().getString(R.string.settings_restored),
                                        1);
                            }
                        });

                        return true;
                    }
                });

        improveLocation.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The flag is reset to false before anything else. The both-providers-off
                        // dialog has no checkbox and leaves it false, while the GPS-only dialog
                        // overwrites it from its checkbox when either button is pressed.
                        Registry.getCurrent().setValue("dontShowAgainDialogs", Boolean.toString(false));

                        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                        logger.info("gps_enabled: '{}'", gps_enabled);
                        logger.info("network_enabled: '{}'", network_enabled);

                        // Three cases follow from the two provider checks: both off shows a plain
                        // prompt, only GPS off shows a prompt with a don't-show-again checkbox,
                        // and otherwise a toast says location is already optimized. For example,
                        // GPS off with network on takes the middle branch.
                        if (!gps_enabled && !network_enabled) {
                            new MaterialDialog.Builder(getActivity())
                                    .positiveText(R.string.settings_provider_dialog)
                                    .negativeText(R.string.cancel_provider_dialog)
                                    .title(R.string.title_provider_dialog)
                                    .titleGravity(GravityEnum.CENTER)
                                    .content(R.string.location_content_dialog)
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog){

                                            Intent viewIntent =
                                                    new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // Opens the system location source settings so the
                                            // user can turn a provider on.
                                            startActivity(viewIntent);

                                        }
                                    })
                                    .build()
                                    .show();
                        } else if (!gps_enabled) {
                            // This dialog uses the dlg_location_setting custom view, which
                            // setDontShowAgain needs in order to find its checkbox.
                            new MaterialDialog.Builder(getActivity())
                                    .positiveText(R.string.settings_provider_dialog)
                                    .negativeText(R.string.cancel_provider_dialog)
                                    .title(R.string.title_provider_dialog)
                                    .titleGravity(GravityEnum.CENTER)
                                    .customView(R.layout.dlg_location_setting, true)
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {

                                            setDontShowAgain(dialog);

                                            Intent viewIntent =
                                                    new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(viewIntent);

                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                            setDontShowAgain(dialog);
                                            // After saving the checkbox state, the negative button
                                            // dismisses the dialog explicitly.
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else
                            Toast.popup(getActivity(), getResources().getString(R.string.settings_improve_your_location_is_already_optimized), 0);

                        return true;
                    }
        });
    }

    /**
     * Stores the checkbox state as the string "true" or "false" under dontShowAgainDialogs. The
     * dialog must have been built with the dlg_location_setting custom view, as in the GPS-only
     * branch, since the checkbox is looked up inside it.
     */
    private void setDontShowAgain(MaterialDialog dialog) {
        CheckBox checkBox = (CheckBox) dialog.getCustomView().findViewById(R.id.id_provider_dialog_dont_show_again_checkbox);
        boolean isChecked = checkBox.isChecked();
        Registry.getCurrent().setValue("dontShowAgainDialogs", Boolean.toString(isChecked));
    }

    /**
     * Hides the preferences the configuration turns off. The second password entry is hidden if
     * either the userConfig_change_second_pass resource or the UiAppConfig flag is false, since
     * both checks only ever set visibility to false.
     */
    private void dynamicUiContent() {
        // set second password item visibility
        if (!getResources().getBoolean(R.bool.userConfig_change_second_pass))
            changeSecondPasswordPreference.setVisible(false);

        // set visibility for change username service
        if (!UiAppConfig.getCurrent().isChangeUserNameIsAvailable())
            changeUsernamePreference.setVisible(false);

        // set visibility for change password service
        if (!UiAppConfig.getCurrent().isChangePasswordIsAvailable())
            changePasswordPreference.setVisible(false);

        // set visibility for change second password service
        if (!UiAppConfig.getCurrent().isChangeSecondPasswordServiceIsAvailable())
            changeSecondPasswordPreference.setVisible(false);

        // if all items of security are not available , disable the category
        if (!changeUsernamePreference.isVisible() && !changePasswordPreference.isVisible() && !changeSecondPasswordPreference.isVisible()) {
            // For example, with username and password changes unavailable and the second password
            // hidden by either check, all three children are hidden, so the now empty security
            // category is hidden too.
            securityPreferenceCategory.setVisible(false);
        }

        // The improve-location entry is shown only when the branch map is available.
        if (!UiAppConfig.getCurrent().isBranchListOnMapAvailable())
            improveLocation.setVisible(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_help, menu);
        // Inflating before calling super adds the help item to the menu the host builds.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_help) {
            showHelp();
        }
        // The result of super is returned even for the help item, so this method does not itself
        // report the selection as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showHelp() {
        // Casts the host to BaseActivity and shows the pag_setting help page.
        HelpViewer.show((BaseActivity) getActivity(), R.raw.pag_setting);
    }
}
