/*
 * Drives one deposit's periodic-service tab from start to finish. It signs in, opens the deposit
 * through the MobilebankDepositsTest helpers and moves the pager to its last page. It then adds a
 * service through PeriodicAdd and checks the tab's list before and after cancelling that service.
 * The server is started inside the test method rather than in a @Before, and tearDown stops it.
 * fromTheBank forces a refresh and waits until loading ends, and it asserts that a new adapter
 * replaced the old one, so each count comes from a fresh response and not from the list already
 * shown.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static com.ixnolin.mobilebank.MobilebankFlow.next;
import static com.ixnolin.mobilebank.MobilebankFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.telvavex.ui.gadget.ListViewOverlay;

import net.gartavex.exchange.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;

/**
 * The periodic-service tab of a deposit lists what the stand-in holds for it, and cancels a service there.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilebankPeriodicServicesTest {
    /**
     * Assigned at the start of the test method and stopped in tearDown after the session is shut.
     */
    private BankServer server;

    @After
    public void tearDown() {
        Session.Shut();
        server.stop();
    }

    @Test
    public void orderedServiceIsListedThenCancelled() throws Exception {
        server = MobilebankFlow.startServer();
        NavigationDrawer home = signIn("sara", "Sara#5678");
        DepositInfo info = MobilebankDepositsTest.open(home, "201-810-9988776-2");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) info.findViewById(R.id.viewpager);
        // The periodic-service tab is the pager's last page, so the index is the count minus one;
        // with four pages it selects index 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        MobilebankFlow.idle();
        DepositInfo.DepositPeriodicService tab = MobilebankDepositsTest.tab(info, DepositInfo.DepositPeriodicService.class);
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        PeriodicAdd add = next(info, PeriodicAdd.class);
        add.findViewById(R.id.btnAdd).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        // Polls for up to 300 idle rounds until the latest dialog exists and carries a positive
        // button, which is the result message of the add request; a dialog without that button
        // keeps the loop going.
        for (int i = 0; i < 300 && (done == null || done.findViewById(R.id.messageBox_positiveButton) == null); i++) {
            MobilebankFlow.idle();
            done = ShadowDialog.getLatestDialog();
        }
        done.findViewById(R.id.messageBox_positiveButton).performClick();
        // back on the deposit's page
        new android.app.Instrumentation().callActivityOnResume(info);
        ListView rows = fromTheBank(tab);
        assertEquals(1, rows.getAdapter().getCount());
        // cancel it from its row's menu, confirmed
        rows.performItemClick(null, 0, 0);
        // The first entry of the row's menu is the one used to cancel, and the following positive
        // button confirms it.
        LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.menu_menuview_listView);
        items.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        // Waits for up to 300 idle rounds for the shown list to empty, and then a second refresh
        // checks that the bank itself no longer returns the service.
        for (int i = 0; i < 300 && rows.getAdapter().getCount() > 0; i++)
            MobilebankFlow.idle();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, fromTheBank(tab).getAdapter().getCount());
    }

    /** The tab's list after a refresh: a new list, as the bank sent it. */
    private static ListView fromTheBank(DepositInfo.DepositPeriodicService tab) throws Exception {
        // Takes the list view and its current adapter before refreshing, because the identity
        // check below needs the old adapter.
        ListView rows = ((ListViewOverlay) tab.getView().findViewById(R.id.loListViewOverlay)).getListView();
        android.widget.ListAdapter shown = rows.getAdapter();
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // MobilebankDepositsTest.refreshing reports whether the overlay is still loading; the loop
        // ends when loading stops or after 300 rounds.
        for (int i = 0; i < 300 && MobilebankDepositsTest.refreshing(rows); i++)
            MobilebankFlow.idle();
        // assertNotSame proves the rows came from this refresh and not from the list that was
        // already on screen.
        assertNotSame(shown, rows.getAdapter());
        return rows;
    }
}
