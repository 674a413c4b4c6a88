/*
 * Signs in a seed user after flagging a rename on the bank server, so the sign-in answer demands
 * both a password change and a username change, and then answers the two prompts the drawer shows.
 * Each prompt opens ChangeCredential in its forced mode, where Back leaves the screen open. The
 * change is submitted through SettingsFragmentTest's helpers and checked against both the app's
 * Registry flags and the server's user record.
 */
package com.ixnolin.mobilebank.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import bankserver.BankServer;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.viewers.ChangeCredential;

import net.gartavex.Registry;
import net.gartavex.exchange.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The changes the server forces after sign-in (seed user neda must change the password; here also
 * the username): the drawer asks, ChangeCredential opens in its forced modes and Back stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedChangeTest {
    private BankServer server;

    @After
    public void stop() {
        Session.Shut();
        server.stop();
    }

    /**
     * Confirms the prompt and expects the next screen started from the drawer to be
     * ChangeCredential, with the given mode in its Credential extra. It then asserts that a Back
     * key press returns false and does not start finishing the screen.
     */
    private static ChangeCredential forced(NavigationDrawer home, android.app.Dialog ask, int mode) throws Exception {
        ask.findViewById(R.id.messageBox_positiveButton).performClick();
        ChangeCredential screen = MobilebankFlow.next(home, ChangeCredential.class);
        assertEquals(mode, screen.getIntent().getIntExtra("Credential", 0));
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        return screen;
    }

    @Test
    public void forcedPasswordAndUsernameChangesBlockBackUntilDone() throws Exception {
        server = MobilebankFlow.startServer();
        // Set before sign-in so that the server's sign-in answer carries the rename demand as
        // well.
        server.bank().users.get("neda").mustRename = true;
        NavigationDrawer home = SettingsFragmentTest.signIn("neda", "Neda2020");
        assertEquals("true", Registry.getCurrent().getValue("forcechangepassword"));
        java.util.List<android.app.Dialog> asks = ShadowDialog.getShownDialogs();
        // The two prompts are the last two dialogs shown, the password prompt before the username
        // prompt.
        android.app.Dialog password = asks.get(asks.size() - 2), username = asks.get(asks.size() - 1);
        // The rename runs first, so the password checks below must look the user up under the new
        // name.
        SettingsFragmentTest.change(forced(home, username, ChangeCredential.UsernameForce), "neda", "neda_a");
        assertEquals("false", Registry.getCurrent().getValue("forcechangeusername"));
        assertNotNull(server.bank().users.get("neda_a"));
        SettingsFragmentTest.change(forced(home, password, ChangeCredential.PasswordForce), "Neda2020", "Neda3030");
        assertEquals("false", Registry.getCurrent().getValue("forcechangepassword"));
        assertFalse(server.bank().users.get("neda_a").mustChange);
    }
}
