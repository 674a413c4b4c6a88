package com.ixnolin.mobilebank.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.viewers.BranchInfoList;
import com.ixnolin.mobilebank.ac.viewers.CurrencyRateList;
import com.ixnolin.mobilebank.ac.viewers.GetIban;
import com.ixnolin.mobilebank.ac.viewers.InterestPlanList;
import com.ixnolin.mobilebank.ac.viewers.LoanPlanList;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;
import com.telvavex.ui.gadget.ListViewOverlay;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

import net.gartavex.Registry;
import net.gartavex.exchange.Session;
import net.gartavex.exchange.SessionEventHandler;
import net.gartavex.exchange.SessionOpenFailureEventArgs;
import net.gartavex.exchange.SessionOpenSuccessEventArgs;
import net.gartavex.objectmodel.UiAppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

/**
 * The mobilebank information desk: the drawer's info-desk page opens each screen, which reads the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoDeskFragmentTest {
    private BankServer server;

    @Before
    public void signIn() throws Exception {
        server = BankServer.start();
        Registry.getCurrent().setValue("serverurl", server.url());
        AtomicReference<Object> outcome = new AtomicReference<>();
        Hashtable<String, String> info = new Hashtable<>();
        info.put("Version", "1");
        info.put("Bank", "test");
        Session.open(server.url(), "sara", "Sara#5678", "UsernamePassword", new SessionEventHandler() {
            public void onSessionOpenSuccess(SessionOpenSuccessEventArgs e) { outcome.set("open"); }
            public void onSessionOpenFailure(SessionOpenFailureEventArgs e) { outcome.set(e.getError()); }
            public void onSessionExpired() { outcome.set("expired"); }
        }, info, null);
        for (int i = 0; i < 200 && outcome.get() == null; i++)
            idle();
        assertEquals("open", outcome.get());
        UiAppConfig.getCurrent().update();
        for (int i = 0; i < 200 && !UiAppConfig.getCurrent().isInfoDeskPageAvailable(); i++)
            idle();
    }

    @After
    public void stop() {
        Session.Shut();
        server.stop();
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer's info-desk page and taps the entry of the given screen. */
    static <T extends Activity> T openFromDesk(Class<T> screen) throws Exception {
        NavigationDrawer drawer = Robolectric.setupActivity(NavigationDrawer.class);
        ((NavigationView) drawer.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.navigation_drawer_menu_id_counter, 0);
        idle();
        ListView menu = (ListView) drawer.findViewById(R.id.dynamic_list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((ServiceMenuItem) menu.getAdapter().getItem(i)).getClazz() == screen) {
                shadowOf(menu).performItemClick(i);
                Intent next = shadowOf(drawer).getNextStartedActivity();
                assertEquals(screen.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not on the info desk");
    }

    /** Taps refresh and waits until the list shows rows. */
    static ListView refreshed(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        ListView list = ((ListViewOverlay) screen.findViewById(R.id.loListViewOverlay)).getList();
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++)
            idle();
        assertNotNull(list.getAdapter());
        return list;
    }

    @Test
    public void currencyRates() throws Exception {
        ListView list = refreshed(openFromDesk(CurrencyRateList.class));
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void interestPlans() throws Exception {
        assertEquals(3, refreshed(openFromDesk(InterestPlanList.class)).getAdapter().getCount());
    }

    @Test
    public void loanPlans() throws Exception {
        assertEquals(2, refreshed(openFromDesk(LoanPlanList.class)).getAdapter().getCount());
    }

    @Test
    public void branches() throws Exception {
        assertEquals(4, refreshed(openFromDesk(BranchInfoList.class)).getAdapter().getCount());
    }
}
