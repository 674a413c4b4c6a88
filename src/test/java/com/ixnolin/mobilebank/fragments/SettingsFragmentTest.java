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
    private NavigationDrawer home;

    @Before
    public void start() throws Exception {
        // the lists are the program's singletons: each test starts with none loaded
        com.ixnolin.mb.App.initDatabaseOnUserChange();
        server = MobilebankFlow.startServer();
    }

    @After
    public void stop() {
        Session.Shut();
        server.stop();
    }

    private SettingsFragment openSettings(String user, String password) throws Exception {
        home = MobilebankFlow.signIn(user, password);
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(SettingsFragment.ID, 0);
        MobilebankFlow.idle();
        return (SettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static void click(SettingsFragment settings, int key) {
        Preference preference = settings.findPreference(settings.getString(key));
        assertTrue(preference.isVisible());
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private static void positive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
    }

    /** Types the three values and waits for the answer's message. */
    private static void change(ChangeCredential screen, String old, String neo) throws Exception {
        ((TextEdit) screen.findViewById(R.id.txtOldSetting)).setText(old);
        ((TextEdit) screen.findViewById(R.id.txtNewSetting)).setText(neo);
        ((TextEdit) screen.findViewById(R.id.txtNeoSetting)).setText(neo);
        screen.findViewById(R.id.btnChange).performClick();
        String done = screen.getString(R.string.message_on_settings_change_success);
        for (int i = 0; i < 100 && !MbFlow.shownDialog().contains(done); i++)
            MobilebankFlow.idle();
    }

    @Test
    public void changedPasswordIsTheOneTheNextSignInNeeds() throws Exception {
        SettingsFragment settings = openSettings("sara", "Sara#5678");
        click(settings, R.string.setting_key_change_password);
        ChangeCredential screen = MobilebankFlow.next(home, ChangeCredential.class);
        change(screen, "Sara#5678", "Sara#9999");
        positive();
        assertTrue(screen.isFinishing());
        Session.Shut();
        MobilebankFlow.signIn("sara", "Sara#9999");
    }

    @Test
    public void changeUsername() throws Exception {
        SettingsFragment settings = openSettings("sara", "Sara#5678");
        click(settings, R.string.setting_key_change_username);
        change(MobilebankFlow.next(home, ChangeCredential.class), "sara", "sara_k");
        assertNotNull(server.bank().users.get("sara_k"));
    }

    @Test
    public void changeSecondPassword() throws Exception {
        SettingsFragment settings = openSettings("sara", "Sara#5678");
        click(settings, R.string.setting_key_change_second_password);
        change(MobilebankFlow.next(home, ChangeCredential.class), "1357", "7531");
        assertEquals("7531", server.bank().users.get("sara").password2);
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        SettingsFragment settings = openSettings("sara", "Sara#5678");
        click(settings, R.string.setting_key_change_password);
        ChangeCredential screen = MobilebankFlow.next(home, ChangeCredential.class);
        change(screen, "", "Sara#9999");
        assertFalse(screen.isFinishing());
        assertEquals("Sara#5678", server.bank().users.get("sara").password);
    }

    @Test
    public void factoryResetGoesBackToSignIn() throws Exception {
        SettingsFragment settings = openSettings("sara", "Sara#5678");
        click(settings, R.string.setting_key_reset_factory);
        positive();
        MobilebankFlow.next(home, SignIn.class);
        assertFalse(Session.isOpen());
    }

    @Test
    public void improveLocationAsksForTheLocationSettings() throws Exception {
        home = MobilebankFlow.signIn("sara", "Sara#5678");
        // the entry shows where the server offers the branch map (UPDATEBARANCHMAP), which the stand-in does not yet
        java.lang.reflect.Field map = net.gartavex.objectmodel.UiAppConfig.class.getDeclaredField("branchListOnMapAvailable");
        map.setAccessible(true);
        map.set(net.gartavex.objectmodel.UiAppConfig.getCurrent(), true);
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(SettingsFragment.ID, 0);
        MobilebankFlow.idle();
        SettingsFragment settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        android.location.LocationManager location = (android.location.LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        org.robolectric.Shadows.shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        click(settings, R.string.setting_key_show_dialog_checkbox);
        map.set(net.gartavex.objectmodel.UiAppConfig.getCurrent(), false);
        assertEquals("false", Registry.getCurrent().getValue("dontShowAgainDialogs"));
        assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().contains(settings.getString(R.string.title_provider_dialog)));
    }

    @Test
    public void forcedPasswordChangeBlocksBackUntilDone() throws Exception {
        home = MobilebankFlow.signIn("neda", "Neda2020");
        assertEquals("true", Registry.getCurrent().getValue("forcechangepassword"));
        positive();
        ChangeCredential screen = MobilebankFlow.next(home, ChangeCredential.class);
        assertEquals(ChangeCredential.PasswordForce, screen.getIntent().getIntExtra("Credential", 0));
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        change(screen, "Neda2020", "Neda3030");
        assertEquals("false", Registry.getCurrent().getValue("forcechangepassword"));
        assertFalse(server.bank().users.get("neda").mustChange);
    }

    @Test
    public void forcedUsernameChangeWhenTheServerSaysSo() throws Exception {
        server.bank().users.get("sara").mustRename = true;
        home = MobilebankFlow.signIn("sara", "Sara#5678");
        positive();
        ChangeCredential screen = MobilebankFlow.next(home, ChangeCredential.class);
        assertEquals(ChangeCredential.UsernameForce, screen.getIntent().getIntExtra("Credential", 0));
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        change(screen, "sara", "sara_k");
        assertEquals("false", Registry.getCurrent().getValue("forcechangeusername"));
        assertNotNull(server.bank().users.get("sara_k"));
    }
}
