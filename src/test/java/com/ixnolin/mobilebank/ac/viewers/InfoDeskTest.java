/*
 * Robolectric tests that sign in as ali, open each screen listed on the drawer's info-desk page
 * and check what it shows after a refresh, a filter, a search, an IBAN add or a map data download.
 * A server is started before each test and stopped after it, together with the static Session, so
 * each test works against its own server. The static helpers carry the shared steps: openFromDesk
 * finds the menu entry by the Activity class it launches, refreshed taps refresh and waits for new
 * rows, menuEntry finds a popup choice by its tagged name, and addIban submits the IBAN form and
 * waits for the answer. Most waits are loops of at most 150 idle() rounds followed by an
 * assertion, so a screen that never updates fails on that assertion instead of hanging.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ixnolin.map.MapsActivity;
import com.ixnolin.mobilebank.fragments.InfoDeskFragment;
import com.ixnolin.mobilebank.ui.object.ServiceMenuItem;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.menu.MenuItem;

import net.gartavex.exchange.Session;
import java.util.concurrent.atomic.AtomicReference;

import net.gartavex.Registry;
import net.gartavex.objectmodel.Atm;
import net.gartavex.objectmodel.AtmRepository;
import net.gartavex.objectmodel.BranchRepository;
import net.gartavex.objectmodel.IbanRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;

/**
 * The mobilebank information desk: the drawer's info-desk page ({@link InfoDeskFragment}) opens each screen, which reads the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoDeskTest {
    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = MobilebankFlow.startServer();
    }

    /**
     * Runs after each test: the static Session is shut first, and the server is stopped after it.
     */
    @After
    public void stop() {
        Session.Shut();
        server.stop();
    }

    /**
     * Shorthand for MobilebankFlow.idle(); each call is one round of the polling loops below.
     */
    static void idle() throws InterruptedException {
        MobilebankFlow.idle();
    }

    /** Opens the drawer's info-desk page and taps the entry of the given screen. */
    static <T extends Activity> T openFromDesk(Class<T> screen) throws Exception {
        // Every screen opened through this helper sees ali's session, whichever test calls it.
        NavigationDrawer drawer = MobilebankFlow.signIn("ali", "ali1234");
        ((NavigationView) drawer.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.navigation_drawer_menu_id_counter, 0);
        // The info-desk page fills dynamic_list_menu only after the selection has been processed,
        // so the adapter is read after this idle.
        idle();
        ListView menu = (ListView) drawer.findViewById(R.id.dynamic_list_menu);
        // Entries are matched by the exact Activity class their ServiceMenuItem launches; the
        // first match is clicked and its started activity is returned through MobilebankFlow.next.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((ServiceMenuItem) menu.getAdapter().getItem(i)).getClazz() == screen) {
                shadowOf(menu).performItemClick(i);
                return MobilebankFlow.next(drawer, screen);
            }
        }
        // Reached only when no entry launches the requested class, so a screen missing from the
        // desk fails with its name instead of a null pointer later.
        throw new AssertionError(screen.getSimpleName() + " not on the info desk");
    }

    /** Taps refresh and waits until the list shows rows. */
    static ListView refreshed(Activity screen) throws Exception {
        ListView list = ((ListViewOverlay) screen.findViewById(R.id.loListViewOverlay)).getList();
        // The adapter set before the tap is kept so the loop can tell a newly set adapter from the
        // old one by identity.
        Object shown = list.getAdapter();
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        // Keeps idling while the adapter is still the old object or has no rows, for at most 150
        // rounds; after that it returns whatever is there and the caller's count assertion reports
        // the failure.
        for (int i = 0; i < 150 && (list.getAdapter() == shown || list.getAdapter().getCount() == 0); i++)
            idle();
        // Fails only when there is no adapter at all; an empty list after the limit is still
        // returned.
        assertNotNull(list.getAdapter());
        return list;
    }

    /** The view (in the latest dialog) whose tag is the menu entry of the given name. */
    static View menuEntry(View view, String name) {
        // The view itself is checked before its children, so the first match in depth-first order
        // wins; views whose tag is not a MenuItem are passed over.
        if (view.getTag() instanceof MenuItem && ((MenuItem) view.getTag()).getName().equals(name))
            return view;
        // A view that is not a ViewGroup has no children, so the search ends at it.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuEntry(((ViewGroup) view).getChildAt(i), name);
                if (found != null)
                    return found;
            }
        // null makes the parent's loop go on to the next sibling; at the top level it is what the
        // caller gets when no entry has the name.
        return null;
    }

    @Test
    public void currencyRates() throws Exception {
        CurrencyRateList rates = openFromDesk(CurrencyRateList.class);
        ListView list = refreshed(rates);
        assertTrue(list.getAdapter().getCount() > 0);
        // Tapping the first row must open its detail screen; MobilebankFlow.next checks that
        // CurrencyRateItem was started.
        shadowOf(list).performItemClick(0);
        MobilebankFlow.next(rates, CurrencyRateItem.class);
        // The filter action opens the currency selection screen instead of a dialog.
        shadowOf(rates).clickMenuItem(R.id.action_filter);
        CurrencyList currencies = MobilebankFlow.next(rates, CurrencyList.class);
        // un-ticked, the pound (the fourth currency) is not asked for and stays away after a refresh
        ListView codes = currencies.findViewById(R.id.lstListView);
        codes.getAdapter().getView(3, null, codes).findViewById(R.id.cbxIsPrefered).performClick();
        // refreshed runs a second time on the same screen, so it waits for an adapter other than
        // the one the first refresh set.
        assertEquals(3, refreshed(rates).getAdapter().getCount());
    }

    @Test
    public void interestPlansByGroup() throws Exception {
        InterestPlanList plans = openFromDesk(InterestPlanList.class);
        ListView list = refreshed(plans);
        // Three plans are listed before any group filter is applied.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(plans).clickMenuItem(R.id.action_filter);
        // The filter dialog is held in a variable because the group button opens another dialog,
        // after which getLatestDialog no longer returns the filter.
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.btnInterestPlan_group).performClick();
        // The group choices sit in the newest dialog, and menuEntry picks the one tagged LO by its
        // name.
        menuEntry(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "LO").performClick();
        filter.findViewById(R.id.DialogPositiveButton).performClick();
        // Waits while the count is still the unfiltered 3; the LO filter leaves 2.
        for (int i = 0; i < 150 && list.getAdapter().getCount() == 3; i++)
            idle();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        MobilebankFlow.next(plans, InterestPlanItem.class);
    }

    @Test
    public void loanPlans() throws Exception {
        LoanPlanList plans = openFromDesk(LoanPlanList.class);
        ListView list = refreshed(plans);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is the second of the two plans, so the detail opens for a row other than the
        // first.
        shadowOf(list).performItemClick(1);
        MobilebankFlow.next(plans, LoanPlanItem.class);
    }

    @Test
    public void branchesSearched() throws Exception {
        BranchInfoList branches = openFromDesk(BranchInfoList.class);
        ListView list = refreshed(branches);
        assertEquals(4, list.getAdapter().getCount());
        // the search view hands its query back to the screen as a search intent
        branches.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "shiraz"));
        // Waits while the count is still the unfiltered 4; the shiraz query leaves a single
        // branch.
        for (int i = 0; i < 150 && list.getAdapter().getCount() == 4; i++)
            idle();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        MobilebankFlow.next(branches, BranchInfoItem.class);
    }

    @Test
    public void ibanLookedUp() throws Exception {
        GetIban ibans = openFromDesk(GetIban.class);
        shadowOf(ibans).clickMenuItem(R.id.action_add);
        IbanAdd add = MobilebankFlow.next(ibans, IbanAdd.class);
        // The first tap, with both fields empty, must leave the form open.
        add.findViewById(R.id.btnAdd).performClick();
        assertFalse(add.isFinishing());
        ((TextEdit) add.findViewById(R.id.txtNumber)).setText("201-810-9988776-2");
        ((TextEdit) add.findViewById(R.id.txtName)).setText("Sara");
        add.findViewById(R.id.btnAdd).performClick();
        // Waits at most 150 rounds for the repository to hold any entry before its first entry is
        // read.
        for (int i = 0; i < 150 && IbanRepository.getCurrent().toArray().size() == 0; i++)
            idle();
        // The first stored entry must carry exactly this IBAN.
        assertEquals("IR430990000201810998877602", IbanRepository.getCurrent().toArray().get(0).getIBAN());
    }

    @Test
    public void ibanOfAnUnknownDepositKeepsTheFormOpen() throws Exception {
        // the bank's refusal is shown on the form, which stays open for another number
        IbanAdd add = addIban(openFromDesk(GetIban.class), "201-810-1111111-1", "Nobody");
        assertFalse(add.isFinishing());
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount()); // told once, by the form
        // Nothing is stored for the refused number.
        assertEquals(0, IbanRepository.getCurrent().toArray().size());
    }

    @Test
    public void ibanAlreadyListedIsToldOnTheForm() throws Exception {
        GetIban ibans = openFromDesk(GetIban.class);
        // The same number is submitted twice: the first form finishes (isFinishing true) and the
        // second stays open (false).
        for (int added = 0; added < 2; added++)
            assertEquals(added == 0, addIban(ibans, "201-810-9988776-2", "Sara").isFinishing());
        // Only one entry is stored despite the two submissions.
        assertEquals(1, IbanRepository.getCurrent().toArray().size());
        assertTrue(com.ixnolin.mb.MbFlow.shownDialog().contains(com.ixnolin.mb.MbFlow.plain(ibans.getString(R.string.tosan_mb_deposit_add_error_already_exist))));
    }

    /** Fills the IBAN list's add form and waits for the bank's answer; returns the form. */
    static IbanAdd addIban(GetIban ibans, String number, String name) throws Exception {
        shadowOf(ibans).clickMenuItem(R.id.action_add);
        IbanAdd add = MobilebankFlow.next(ibans, IbanAdd.class);
        ((TextEdit) add.findViewById(R.id.txtNumber)).setText(number);
        ((TextEdit) add.findViewById(R.id.txtName)).setText(name);
        add.findViewById(R.id.btnAdd).performClick();
        // The newest dialog right after the tap is taken as the progress dialog; it closing marks
        // the bank's answer, whether an acceptance or a refusal.
        Dialog progress = ShadowDialog.getLatestDialog();
        com.ixnolin.mb.MbFlow.await(() -> !progress.isShowing());
        // The form is returned even when it has finished, so callers can check isFinishing.
        return add;
    }

    static boolean hasAtm(String code) {
        // Linear scan by code; an empty repository gives false.
        for (Atm atm : AtmRepository.getCurrent())
            if (atm.getCode().equals(code))
                return true;
        return false;
    }

    @Test
    public void mapDataUpdatedByVersion() throws Exception {
        // Signs in directly instead of through openFromDesk, because the test only needs the
        // info-desk page selected and then waits on the repositories.
        NavigationDrawer drawer = MobilebankFlow.signIn("ali", "ali1234");
        ((NavigationView) drawer.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.navigation_drawer_menu_id_counter, 0);
        // Waits until branch 301 and ATM 9003 are both present, since either repository may fill
        // first.
        for (int i = 0; i < 150 && (BranchRepository.getCurrent().get("301") == null || !hasAtm("9003")); i++)
            idle();
        assertNotNull(BranchRepository.getCurrent().get("301"));
        assertTrue(hasAtm("9003"));
        // The map data version the app keeps under branchMapDataBaseVersion must read "2" after
        // the update.
        assertEquals("2", Registry.getCurrent().getValue("branchMapDataBaseVersion"));
        // Play services are not on the test device, so the map entry shows its notice; the map
        // screen itself is started as the entry would after the check
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // getMapAsync passes the map to a callback; the AtomicReference carries it out of the
        // lambda for the checks below.
        AtomicReference<GoogleMap> shown = new AtomicReference<>();
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(shown::set);
        // Lets the callback run before shown.get() is read; without this round the reference could
        // still be null.
        idle();
        // Set when any visible marker's title contains Shiraz Zand; markers without a title are
        // skipped.
        boolean shiraz = false;
        for (Marker marker : shown.get().getMarkers())
            shiraz |= marker.isVisible() && marker.getTitle() != null && marker.getTitle().contains("Shiraz Zand");
        assertTrue(shiraz);
    }
}
