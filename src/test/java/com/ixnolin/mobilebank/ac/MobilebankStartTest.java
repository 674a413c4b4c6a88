/*
 * Robolectric tests for the mobilebank program: each test starts a fresh bank server and stores
 * its URL under "serverurl"; afterwards the Session is shut and the server stopped. Tests reach
 * screens through MobilebankFlow (Splash, SignIn, Waiting, NavigationDrawer) or build one screen
 * directly, then check the intents it starts, the dialogs it shows and the static Session state.
 * Answers come back from worker threads, so tests idle the main looper in bounded loops, and some
 * set values in `server.bank().settings` first to shape what the bank answers.
 */
package com.ixnolin.mobilebank.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnolin.map.MapsActivity;
import com.ixnolin.mobilebank.AppConfig;
import com.telvavex.Language;
import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.fragments.CardsFragment;
import com.ixnolin.mobilebank.fragments.DepositsFragment;
import com.ixnolin.mobilebank.fragments.FundTransferFragment;
import com.ixnolin.mobilebank.fragments.HomeFragment;
import com.ixnolin.mobilebank.fragments.InfoDeskFragment;
import com.ixnolin.mobilebank.fragments.LoansFragment;
import com.ixnolin.mobilebank.fragments.PaymentFragment;
import com.ixnolin.mobilebank.fragments.ReportsFragment;
import com.ixnolin.mobilebank.fragments.SettingsFragment;
import com.ixnolin.mobilebank.utils.TosandroidSharedPref;

import com.kishware.date.JalaliCalendar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import com.ixnolin.mobilebank.R;
import com.telvavex.android.widget.TextEdit;

import net.gartavex.Registry;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Tile;
import net.gartavex.objectmodel.UiAppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.LoggerFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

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
        // Every test, including those that build SignIn directly, talks to this server through
        // this setting.
        Registry.getCurrent().setValue("serverurl", server.url());
    }

    @After
    public void stopServer() {
        // Session state is static, so an open session would otherwise reach the next test.
        Session.Shut();
        server.stop();
    }

    /** Runs the main looper until the activity has started another one (worker threads post back). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 200 rounds of idling the main looper, checking and sleeping 50 ms, so about 10 s;
        // returns null if nothing started, which tests assert to prove no screen opened.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            // The sleep gives worker threads time to post their results before the next idle.
            Thread.sleep(50);
        }
        return null;
    }

    private static String className(Intent intent) {
        // Expects an intent with an explicit component; a null intent throws here.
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
        // Two deposits are expected for this user after loading.
        assertEquals(2, net.gartavex.objectmodel.DepositRepository.getCurrent().count());
        assertFalse(home.isFinishing());
    }

    @Test
    public void wrongPasswordStopsTheSpinnerAndTells() throws Exception {
        SignIn signIn = com.ixnolin.mobilebank.MobilebankFlow.next(Robolectric.setupActivity(Splash.class), SignIn.class);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText("ali");
        ((TextEdit) signIn.findViewById(R.id.txtPassword)).setText("wrong");
        signIn.findViewById(R.id.bnSignIn).performClick();
        // The button is disabled while the request runs, so its return to enabled marks the end of
        // the attempt; up to 100 idle rounds are allowed.
        for (int i = 0; i < 100 && !signIn.findViewById(R.id.bnSignIn).isEnabled(); i++)
            com.ixnolin.mobilebank.MobilebankFlow.idle();
        assertTrue(signIn.findViewById(R.id.bnSignIn).isEnabled());
        assertTrue(com.ixnolin.mb.MbFlow.shownDialog(), com.ixnolin.mb.MbFlow.shownDialog().contains(com.ixnolin.mobilebank.MobilebankFlow.errorText(signIn, "signin|password")));
        // A refused password must leave no session open.
        assertFalse(Session.isOpen());
    }

    @Test
    public void signInCancelledAfterTheBankAnsweredStaysAndTheNextGoesOn() throws Exception {
        SignIn signIn = MobilebankFlow.next(Robolectric.setupActivity(Splash.class), SignIn.class);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText("ali");
        ((TextEdit) signIn.findViewById(R.id.txtPassword)).setText("ali1234");
        signIn.findViewById(R.id.bnSignIn).performClick();
        // The dialog opened by the sign-in click, which is then cancelled.
        Dialog progress = ShadowDialog.getLatestDialog();
        // one task of the screen at a time: cancelled right after the bank opened the session
        for (int i = 0; i < 2000 && !Session.isOpen(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle())
                Thread.sleep(5);
            else
                shadowOf(Looper.getMainLooper()).runOneTask();
        }
        progress.cancel();
        // The cancelled attempt must start no screen even though the session opened.
        assertEquals(null, nextStarted(signIn));
        ((TextEdit) signIn.findViewById(R.id.txtPassword)).setText("ali1234");
        signIn.findViewById(R.id.bnSignIn).performClick();
        // A second attempt on the same screen goes on to loading.
        assertEquals(Waiting.class.getName(), className(nextStarted(signIn)));
    }

    @Test
    public void signInWithEmptyPasswordIsRefused() throws Exception {
        // Built directly, without Splash.
        SignIn signIn = Robolectric.setupActivity(SignIn.class);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText("ali");
        // Only the username is filled, so the click must be refused locally with a dialog and no
        // session.
        signIn.findViewById(R.id.bnSignIn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(Session.isOpen());
    }

    @Test
    public void hiddenCommandStoresServerUrl() throws Exception {
        SignIn signIn = Robolectric.setupActivity(SignIn.class);
        // Reads the program's hidden prefix by reflection, as the field may not be public.
        java.lang.reflect.Field prefix = Class.forName(SignIn.class.getName() + "$SecretCode").getDeclaredField("SET_URL_PREFIX");
        prefix.setAccessible(true);
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText(prefix.get(null) + "http://127.0.0.1:9/Bank");
        signIn.findViewById(R.id.bnSignIn).performClick();
        // The stored value is the text after the prefix.
        assertEquals("http://127.0.0.1:9/Bank", Registry.getCurrent().getValue("serverurl"));
    }

    @Test
    public void exitAsksBeforeLeaving() throws Exception {
        // Built directly, without signing in.
        NavigationDrawer home = Robolectric.setupActivity(NavigationDrawer.class);
        // Drops intents started during setup, so only the exit's intents are checked.
        shadowOf(home).clearNextStartedActivities();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing may start before the question is answered.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        assertEquals(SignIn.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        assertFalse(Session.isOpen());
    }

    @Test
    public void drawerShowsTheUserAndOpensEachSection() throws Exception {
        NavigationDrawer home = MobilebankFlow.signIn("ali", "ali1234");
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nvView);
        // The header shows the user's name as sent by the bank.
        assertEquals("Ali Rahimi", ((TextView) drawer.getHeaderView(0).findViewById(R.id.navigation_drawer_header_username)).getText().toString());
        // The year uses the Gregorian calendar when the language is English and the Jalali
        // calendar otherwise; the header date must end with it.
        String year = String.valueOf((Language.English.equals(AppConfig.getLanguage()) ? Calendar.getInstance() : new JalaliCalendar()).get(Calendar.YEAR));
        assertTrue(((TextView) drawer.getHeaderView(0).findViewById(R.id.navigation_drawer_header_date)).getText().toString().endsWith(year));
        // Parallel with `sections`: clicking `ids[i]` must put `sections[i]` into the content
        // frame.
        int[] ids = {R.id.navigation_drawer_menu_id_fund_transfer, R.id.navigation_drawer_menu_id_deposit, R.id.navigation_drawer_menu_id_card,
                R.id.navigation_drawer_menu_id_loan, R.id.navigation_drawer_menu_id_payment, R.id.navigation_drawer_menu_id_counter,
                R.id.navigation_drawer_menu_id_reports, R.id.navigation_drawer_menu_id_settings, R.id.navigation_drawer_menu_id_home};
        Class<?>[] sections = {FundTransferFragment.class, DepositsFragment.class, CardsFragment.class, LoansFragment.class,
                PaymentFragment.class, InfoDeskFragment.class, ReportsFragment.class, SettingsFragment.class, HomeFragment.class};
        // Reports shows once the stand-in answers a report service
        assertEquals(UiAppConfig.getCurrent().isReportsFragmentAvailable(), drawer.getMenu().findItem(R.id.navigation_drawer_menu_id_reports) != null);
        // Reports is skipped when unavailable, because its menu item is then absent.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == R.id.navigation_drawer_menu_id_reports && !UiAppConfig.getCurrent().isReportsFragmentAvailable())
                continue;
            drawer.getMenu().performIdentifierAction(ids[i], 0);
            MobilebankFlow.idle();
            // The fragment shown in `flContent` after each menu action.
            assertEquals(sections[i], home.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass());
        }
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        NavigationDrawer home = MobilebankFlow.signIn("ali", "ali1234");
        GridView tiles = (GridView) home.findViewById(R.id.frag_content);
        // The home grid holds eight tiles.
        assertEquals(8, tiles.getAdapter().getCount());
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            Tile tile = (Tile) tiles.getAdapter().getItem(i);
            if (tile.getScreenClassName().equals(MapsActivity.class.getName()))
                continue; // needs Play services, which the test device lacks
            shadowOf(tiles).performItemClick(i);
            // Each click's intent is consumed, so every tile is checked against its own start.
            assertEquals(tile.getScreenClassName(), className(shadowOf(home).getNextStartedActivity()));
        }
    }

    @Test
    public void idleTimeoutGoesBackToSignIn() throws Exception {
        // the bank's time in the background, not the library's five minutes
        server.bank().settings.put("backgroundSeconds", "60");
        // Signs in first so that a session exists to time out.
        MobilebankFlow.signIn("ali", "ali1234");
        ActivityController<NavigationDrawer> home = Robolectric.buildActivity(NavigationDrawer.class).setup();
        // Two minutes pass while the screen is stopped; 120 s exceeds the 60 s set on the server,
        // so the restart must go to SignIn with the session closed.
        home.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        home.restart().start().resume();
        assertEquals(SignIn.class.getName(), className(shadowOf(home.get()).getNextStartedActivity()));
        assertFalse(Session.isOpen());
    }

    @Test
    public void expiredSessionGoesBackToSignIn() throws Exception {
        NavigationDrawer home = MobilebankFlow.signIn("ali", "ali1234");
        // Clearing the server's sessions makes the deposit refresh that follows fail as expired.
        server.bank().sessions.clear();
        net.gartavex.objectmodel.DepositRepository.getCurrent().update();
        MobilebankFlow.next(home, SignIn.class);
        assertFalse(Session.isOpen());
    }

    @Test
    public void settingsDialogRemembersTheUsername() throws Exception {
        SignIn signIn = MobilebankFlow.next(Robolectric.setupActivity(Splash.class), SignIn.class);
        // Opens the sign-in settings dialog.
        signIn.findViewById(R.id.icSetting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((CheckBox) settings.findViewById(R.id.save_username_checkbox)).setChecked(true);
        // Dismissing keeps the checkbox choice.
        settings.dismiss();
        ((TextEdit) signIn.findViewById(R.id.txtUsername)).setText("ali");
        ((TextEdit) signIn.findViewById(R.id.txtPassword)).setText("ali1234");
        signIn.findViewById(R.id.bnSignIn).performClick();
        MobilebankFlow.next(MobilebankFlow.next(signIn, Waiting.class), NavigationDrawer.class);
        // A new SignIn built directly must prefill the saved name.
        SignIn again = Robolectric.setupActivity(SignIn.class);
        assertEquals("ali", ((TextEdit) again.findViewById(R.id.txtUsername)).getText2());
    }

    @Test
    public void settingsDialogSwitchesTheLanguageOfTheTexts() throws Exception {
        // Set first so the opening label check does not depend on a language saved by an earlier
        // test.
        AppConfig.setLanguage(Language.English);
        SignIn signIn = MobilebankFlow.next(Robolectric.setupActivity(Splash.class), SignIn.class);
        assertEquals("Sign in", ((TextView) signIn.findViewById(R.id.bnSignIn)).getText().toString());
        // A language change restarts the program, so the returned screen replaces the old one.
        signIn = pickLanguage(signIn, 0);
        assertEquals(Language.Persian, AppConfig.getLanguage());
        assertEquals("ورود", ((TextView) signIn.findViewById(R.id.bnSignIn)).getText().toString());
        signIn = pickLanguage(signIn, 1);
        assertEquals(Language.English, AppConfig.getLanguage());
        assertEquals("Sign in", ((TextView) signIn.findViewById(R.id.bnSignIn)).getText().toString());
    }

    /** Picks the language at {@code position} (0 Persian, 1 English) in the sign-in settings; returns the SignIn the program restarts. */
    private static SignIn pickLanguage(SignIn signIn, int position) throws InterruptedException {
        // The language row opens a second dialog whose list is picked from.
        signIn.findViewById(R.id.icSetting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.signin_setting_layout_language).performClick();
        MobilebankFlow.idle();
        RecyclerView languages = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The list is measured and laid out by hand so that it creates view holders; without
        // layout, `findViewHolderForAdapterPosition` returns null.
        languages.measure(0, 0);
        languages.layout(0, 0, 500, 500);
        languages.findViewHolderForAdapterPosition(position).itemView.performClick();
        settings.dismiss();
        // Picking a language makes SignIn start Splash, which starts a new SignIn.
        return MobilebankFlow.next(MobilebankFlow.next(signIn, Splash.class), SignIn.class);
    }

    @Test
    public void settingsDialogSwitchesTheAuthenticationType() throws Exception {
        SignIn signIn = Robolectric.setupActivity(SignIn.class);
        signIn.findViewById(R.id.icSetting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.signin_setting_layout_authentication_type).performClick();
        MobilebankFlow.idle();
        RecyclerView types = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Measured and laid out for the same reason as the language list.
        types.measure(0, 0);
        types.layout(0, 0, 500, 500);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("رمز یک‌بار مصرف", ((TextView) settings.findViewById(R.id.signin_setting_authentication_type)).getText().toString());
        // The second entry sets the connection type "OTPCOUNTER".
        assertEquals("OTPCOUNTER", AppConfig.getConnectionType());
    }

    @Test
    public void cardOnlySignIn() throws Exception {
        SignIn signIn = Robolectric.setupActivity(SignIn.class);
        // The card sign-in entry must be shown on a fresh SignIn.
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.card_login_layout).getVisibility());
        signIn.findViewById(R.id.card_login_layout).performClick();
        NavigationDrawer home = MobilebankFlow.next(MobilebankFlow.next(signIn, Waiting.class), NavigationDrawer.class);
        // Card-only sign-in opens a session of type NoLogin, and the header shows the guest name.
        assertEquals(Session.SessionType.NoLogin, Session.getCurrent().getSessionType());
        assertEquals(home.getString(R.string.navigation_drawer_header_username_guest),
                ((TextView) ((NavigationView) home.findViewById(R.id.nvView)).getHeaderView(0).findViewById(R.id.navigation_drawer_header_username)).getText().toString());
    }

    @Test
    public void refusedCardSignInRetriesUpToItsLimit() throws Exception {
        // The server answers busy while this count lasts, counting down one per try.
        server.bank().settings.put("switchBusy", "10");
        SignIn signIn = Robolectric.setupActivity(SignIn.class);
        // One first try plus the configured number of retries.
        int tries = signIn.getResources().getInteger(R.integer.userConfig_validation_card_loging_retry_limit) + 1;
        signIn.findViewById(R.id.card_login_layout).performClick();
        // Idles until the time-out dialog appears, up to 100 rounds.
        for (int i = 0; i < 100 && !com.ixnolin.mb.MbFlow.shownDialog().contains(signIn.getString(R.string.com_ixnolin_connection_time_out)); i++)
            MobilebankFlow.idle();
        MobilebankFlow.idle();
        // Each try lowers the server's count by one: with a limit of 2, there are 3 tries and "7"
        // is left.
        assertEquals(String.valueOf(10 - tries), server.bank().settings.get("switchBusy"));
        assertFalse(Session.isOpen());
        // The button stays disabled until the time-out dialog is confirmed.
        assertFalse(signIn.findViewById(R.id.bnSignIn).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        assertTrue(signIn.findViewById(R.id.bnSignIn).isEnabled());
    }

    @Test
    public void logConfigFetchedAtSignIn() throws Exception {
        server.bank().settings.put("logLevel", "DEBUG");
        server.bank().settings.put("logFolder", "logs/mobilebank");
        TosandroidSharedPref prefs = TosandroidSharedPref.getInstance();
        // Set to OFF so that DEBUG can only come from the level fetched from the server.
        prefs.setLogLevel("OFF");
        ActivityController<SignIn> signIn = Robolectric.buildActivity(SignIn.class).setup();
        // The logger turns to DEBUG once the fetched configuration is applied; up to 100 idle
        // rounds.
        for (int i = 0; i < 100 && !LoggerFactory.getLogger(SignIn.class).isDebugEnabled(); i++)
            MobilebankFlow.idle();
        assertEquals("DEBUG", prefs.getLogLevel());
        // the screen's own debug line lands in the fetched folder
        signIn.pause();
        // The fetched folder lies under the app's external files directory, and the file is named
        // mobilebank.log.
        File log = new File(new File(signIn.get().getExternalFilesDir(null), "logs/mobilebank"), "mobilebank.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("Activity is pausing."));
    }

    @Test
    public void startResumesALiveSession() throws Exception {
        MobilebankFlow.signIn("ali", "ali1234");
        // With the session still open, a new Splash goes straight to the home drawer instead of
        // SignIn.
        MobilebankFlow.next(Robolectric.setupActivity(Splash.class), NavigationDrawer.class);
    }
}
