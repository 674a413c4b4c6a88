package com.ixnolin.mobilebank.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.viewers.BranchInfoList;
import com.ixnolin.mobilebank.ac.viewers.CurrencyRateList;
import com.ixnolin.mobilebank.ac.viewers.GetIban;
import com.ixnolin.mobilebank.ac.viewers.InterestPlanList;
import com.ixnolin.mobilebank.ac.viewers.LoanPlanList;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;
import com.telvavex.ui.gadget.ListViewOverlay;

import net.gartavex.exchange.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    public void startServer() throws Exception {
        server = MobilebankFlow.startServer();
    }

    @After
    public void stop() {
        Session.Shut();
        server.stop();
    }

    static void idle() throws InterruptedException {
        MobilebankFlow.idle();
    }

    /** Opens the drawer's info-desk page and taps the entry of the given screen. */
    static <T extends Activity> T openFromDesk(Class<T> screen) throws Exception {
        NavigationDrawer drawer = MobilebankFlow.signIn("sara", "Sara#5678");
        ((NavigationView) drawer.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.navigation_drawer_menu_id_counter, 0);
        idle();
        ListView menu = (ListView) drawer.findViewById(R.id.dynamic_list_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((ServiceMenuItem) menu.getAdapter().getItem(i)).getClazz() == screen) {
                shadowOf(menu).performItemClick(i);
                return MobilebankFlow.next(drawer, screen);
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
