package com.ixnolin.mobilebank.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixnolin.mobilebank.R;
import com.telvavex.android.widget.TextEdit;

import net.gartavex.Registry;
import net.gartavex.exchange.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;

/**
 * The mobilebank program from its start against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilebankStartTest {

    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = BankServer.start();
        Registry.getCurrent().setValue("serverurl", server.url());
    }

    @After
    public void stopServer() {
        Session.Shut();
        server.stop();
    }

    /** Runs the main looper until the activity has started another one (worker threads post back). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void startGoesToSignIn() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertEquals(SignIn.class.getName(), className(nextStarted(splash)));
    }

    @Test
    public void signInLoadsAndOpensHome() throws Exception {
        NavigationDrawer home = com.ixnolin.mobilebank.MobilebankFlow.signIn("ali", "ali1234");
        assertTrue(Session.isOpen());
        assertEquals(2, net.gartavex.objectmodel.DepositRepository.getCurrent().count());
        assertFalse(home.isFinishing());
    }

    @Test
    public void wrongPasswordStopsTheSpinnerAndTells() throws Exception {
        SignIn signIn = com.ixnolin.mobilebank.MobilebankFlow.next(Robolectric.setupActivity(Splash.class), SignIn.class);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText("ali");
        ((TextEdit) signIn.findViewById(R.id.txtPassword)).setText("wrong");
        signIn.findViewById(R.id.bnSignIn).performClick();
        for (int i = 0; i < 100 && !signIn.findViewById(R.id.bnSignIn).isEnabled(); i++)
            com.ixnolin.mobilebank.MobilebankFlow.idle();
        assertTrue(signIn.findViewById(R.id.bnSignIn).isEnabled());
        assertTrue(com.ixnolin.mb.MbFlow.shownDialog(), com.ixnolin.mb.MbFlow.shownDialog().length() > 10);
        assertFalse(Session.isOpen());
    }

    @Test
    public void signInWithEmptyPasswordIsRefused() throws Exception {
        SignIn signIn = Robolectric.setupActivity(SignIn.class);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText("ali");
        signIn.findViewById(R.id.bnSignIn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(Session.isOpen());
    }

    @Test
    public void hiddenCommandStoresServerUrl() throws Exception {
        SignIn signIn = Robolectric.setupActivity(SignIn.class);
        java.lang.reflect.Field prefix = Class.forName(SignIn.class.getName() + "$SecretCode").getDeclaredField("SET_URL_PREFIX");
        prefix.setAccessible(true);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText(prefix.get(null) + "http://127.0.0.1:9/Bank");
        signIn.findViewById(R.id.bnSignIn).performClick();
        assertEquals("http://127.0.0.1:9/Bank", Registry.getCurrent().getValue("serverurl"));
    }

    @Test
    public void exitAsksBeforeLeaving() throws Exception {
        NavigationDrawer home = Robolectric.setupActivity(NavigationDrawer.class);
        shadowOf(home).clearNextStartedActivities();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
