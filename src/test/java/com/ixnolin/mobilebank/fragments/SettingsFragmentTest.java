/*
 * Drives the settings page reached from the navigation drawer. Each entry is found by its key
 * string and its click listener is called. The ChangeCredential screen it opens is then filled in
 * and submitted, and the server's user record is checked. The test signs in once and runs every
 * job in order on that session, ending with a factory reset that returns to SignIn.
 * ForcedChangeTest also uses the static signIn and change helpers.
 */
package com.ixnolin.mobilebank.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.preference.Preference;
import android.view.KeyEvent;

import bankserver.BankServer;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.SignIn;
import com.ixnolin.mobilebank.ac.viewers.ChangeCredential;
import com.telvavex.android.widget.TextEdit;

import net.gartavex.Registry;
import net.gartavex.exchange.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mobilebank settings page (drawer item Settings) and the change forced after sign-in,
 * against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private BankServer server;
    /**
     * Set by openSettings. The instance change helper expects ChangeCredential to have been
     * started from this drawer.
     */
    private NavigationDrawer home;

    @Before
    public void start() throws Exception {
        server = MobilebankFlow.startServer();
    }

    @After
    public void stop() {
        Session.Shut();
        server.stop();
    }

    /** MobilebankFlow.signIn, with more time for the first load of a fresh process. */
    static NavigationDrawer signIn(String user, String password) throws Exception {
        // Starts at Splash and follows each started activity: SignIn, then Waiting after the
        // sign-in tap, then NavigationDrawer. The drawer is reached once Waiting has started an
        // activity, which is polled for up to 300 idle rounds.
        SignIn signIn = MobilebankFlow.next(org.robolectric.Robolectric.setupActivity(com.ixnolin.mobilebank.ac.Splash.class), SignIn.class);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText(user);
        ((TextEdit) signIn.findViewById(R.id.txtPassword)).setText(password);
        signIn.findViewById(R.id.bnSignIn).performClick();
        com.ixnolin.mobilebank.ac.Waiting waiting = MobilebankFlow.next(signIn, com.ixnolin.mobilebank.ac.Waiting.class);
        for (int i = 0; i < 300 && org.robolectric.Shadows.shadowOf(waiting).peekNextStartedActivity() == null; i++)
            MobilebankFlow.idle();
        return MobilebankFlow.next(waiting, NavigationDrawer.class);
    }

    private SettingsFragment openSettings(String user, String password) throws Exception {
        home = signIn(user, password);
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(SettingsFragment.ID, 0);
        MobilebankFlow.idle();
        return (SettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static void click(SettingsFragment settings, int key) {
        Preference preference = settings.findPreference(settings.getString(key));
        // A hidden entry fails here, before its listener is called directly.
        assertTrue(preference.isVisible());
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private static void positive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
    }

    /** Types the three values and waits for the answer's message. */
    static void change(ChangeCredential screen, String old, String neo) throws Exception {
        ((TextEdit) screen.findViewById(R.id.txtOldSetting)).setText(old);
        ((TextEdit) screen.findViewById(R.id.txtNewSetting)).setText(neo);
        ((TextEdit) screen.findViewById(R.id.txtNeoSetting)).setText(neo);
        // The new value fills both the new field and the confirmation field.
        screen.findViewById(R.id.btnChange).performClick();
        String done = screen.getString(R.string.message_on_settings_change_success);
        // Polls MobilebankFlow.idle up to 100 times until the success message is among the dialogs
        // shown. It returns without failing if the message never appears, so callers check the
        // outcome themselves.
        for (int i = 0; i < 100 && !MbFlow.shownDialog().contains(done); i++)
            MobilebankFlow.idle();
    }

    /** Opens the change screen of a settings entry and submits the values. */
    private ChangeCredential change(SettingsFragment settings, int key, String old, String neo) throws Exception {
        click(settings, key);
        // The drawer saved by openSettings is the activity that started the change screen.
        ChangeCredential screen = MobilebankFlow.next(home, ChangeCredential.class);
        change(screen, old, neo);
        return screen;
    }

    // One sign-in per test class: the program's lists are singletons that outlive a test.
    @Test
    public void settingsPageJobs() throws Exception {
        SettingsFragment settings = openSettings("sara", "Sara#5678");
        // a harmless mistake: an empty field sends nothing
        ChangeCredential screen = change(settings, R.string.setting_key_change_password, "", "Sara#9999");
        // The empty old-password field keeps the screen open. The screen is finished by hand so
        // that the next click opens a fresh one.
        assertFalse(screen.isFinishing());
        screen.finish();
        // password: the next sign-in needs the new one
        screen = change(settings, R.string.setting_key_change_password, "Sara#5678", "Sara#9999");
        // Dismisses the success message, after which the change screen is finishing.
        positive();
        assertTrue(screen.isFinishing());
        assertEquals("Sara#9999", server.bank().users.get("sara").password);
        // second password
        change(settings, R.string.setting_key_change_second_password, "1357", "7531");
        assertEquals("7531", server.bank().users.get("sara").password2);
        // username
        change(settings, R.string.setting_key_change_username, "sara", "sara_k");
        assertNotNull(server.bank().users.get("sara_k"));
        // the name sign-in compares with: signing in as sara_k is the same user, no warning
        assertEquals("sara_k", com.ixnolin.mobilebank.AppConfig.getUsername());
        // improve location, with the location providers off
        android.location.LocationManager location = (android.location.LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With both providers off, clicking the show-dialog entry sets dontShowAgainDialogs to
        // false in the Registry and brings up the provider dialog. That dialog's title is then
        // looked for in MbFlow.shownDialog.
        org.robolectric.Shadows.shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        org.robolectric.Shadows.shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        click(settings, R.string.setting_key_show_dialog_checkbox);
        assertEquals("false", Registry.getCurrent().getValue("dontShowAgainDialogs"));
        assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().contains(settings.getString(R.string.title_provider_dialog)));
        // factory reset: back to SignIn, the session shut
        click(settings, R.string.setting_key_reset_factory);
        positive();
        // The factory reset leads from the drawer to SignIn and leaves the session closed.
        MobilebankFlow.next(home, SignIn.class);
        assertFalse(Session.isOpen());
    }
}
