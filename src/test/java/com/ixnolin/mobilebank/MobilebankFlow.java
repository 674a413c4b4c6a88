package com.ixnolin.mobilebank;

import android.app.Activity;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.SignIn;
import com.ixnolin.mobilebank.ac.Splash;
import com.ixnolin.mobilebank.ac.Waiting;
import com.telvavex.android.widget.TextEdit;

import net.gartavex.Registry;

import org.robolectric.Robolectric;

import bankserver.BankServer;

/**
 * Test harness: drives the mobilebank program from its start against the stand-in bank server.
 */
public final class MobilebankFlow {
    private MobilebankFlow() {
    }

    /** The text that the error-message table gives a "context|code" of the bank, in the screen's language. */
    public static String errorText(android.content.Context screen, String key) {
        for (String rule : screen.getResources().getStringArray(R.array.tosan_mb_errorMessage))
            if (rule.startsWith(key + "="))
                return rule.substring(key.length() + 1);
        throw new AssertionError(key);
    }

    /** Starts the stand-in server and points the program's own "serverurl" setting at it. */
    public static BankServer startServer() throws Exception {
        BankServer server = BankServer.start();
        Registry.getCurrent().setValue("serverurl", server.url());
        return server;
    }

    /** Runs the main looper and lets worker threads post back. */
    public static void idle() throws InterruptedException {
        MbFlow.idle();
    }

    /** Waits until {@code from} has started an activity, checks its class and sets it up. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        return MbFlow.next(from, expected);
    }

    /** Splash, SignIn with the typed credentials, Waiting: returns the navigation drawer (home). */
    public static NavigationDrawer signIn(String user, String password) throws InterruptedException {
        // the lists are process-wide: drop those an earlier test loaded, as a change of user does
        com.ixnolin.mb.App.initDatabaseOnUserChange();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        SignIn signIn = next(splash, SignIn.class);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText(user);
        ((TextEdit) signIn.findViewById(R.id.txtPassword)).setText(password);
        signIn.findViewById(R.id.bnSignIn).performClick();
        return next(next(signIn, Waiting.class), NavigationDrawer.class);
    }
}
