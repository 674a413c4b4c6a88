/*
 * Robolectric tests that drive the navigation drawer's deposits page against a BankServer started
 * for each test, and check both the app's repositories and the server's own bank records. Each
 * test signs in through MobilebankFlow. Static helpers (show, deposits, open, tab, refreshedTab)
 * then walk from a drawer item to a deposit's DepositInfo screen and to its tabs. Asynchronous
 * work is waited on with loops of MobilebankFlow.idle() that stop on a condition or after a fixed
 * number of rounds, so a wait that never ends fails at the next assertion instead of hanging. The
 * loan tests reuse show, so it stays package-visible.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static com.ixnolin.mobilebank.MobilebankFlow.next;
import static com.ixnolin.mobilebank.MobilebankFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewParent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.fragments.DepositsFragment;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ExpandableListViewOverlay;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.ListViewOverlay;

import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import bankserver.BankServer;

/**
 * mobilebank deposits from the drawer's deposits page against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilebankDepositsTest {
    /**
     * Each test gets a fresh server from setUp, and tearDown stops it.
     */
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = MobilebankFlow.startServer();
    }

    @After
    public void tearDown() {
        // The session is shut while its server is still running, and only then is the server
        // stopped.
        Session.Shut();
        server.stop();
    }

    /** Picks a drawer item and returns the fragment it shows. */
    static Fragment show(NavigationDrawer home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        // Idling lets the drawer's fragment transaction commit, so the lookup below finds the new
        // fragment instead of the one shown before.
        MobilebankFlow.idle();
        // This returns whatever fragment sits in flContent. Callers cast it to the page they
        // expect, so a drawer item that shows another page fails with a ClassCastException.
        return home.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** The deposits page after a pull-to-refresh, with every group open. */
    static ExpandableListView deposits(NavigationDrawer home) throws Exception {
        // The deposits page is refreshed through its menu item and waited on, so its list holds
        // the server's deposits and not only what the repository had before.
        DepositsFragment page = (DepositsFragment) show(home, DepositsFragment.ID);
        ExpandableListView list = ((ExpandableListViewOverlay) page.getView().findViewById(R.id.loListViewOverlay)).getListView();
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // The loop runs at most 200 idle rounds and stops as soon as the enclosing
        // SwipeRefreshLayout no longer reports that it is refreshing.
        for (int i = 0; i < 200 && refreshing(list); i++)
            MobilebankFlow.idle();
        // Every group is expanded so that each child deposit has its own row that open can click.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
            list.expandGroup(g);
        MobilebankFlow.idle();
        return list;
    }

    /**
     * This walks up the view's parents to the nearest SwipeRefreshLayout. If there is none, it
     * throws instead of returning false, so a layout without pull-to-refresh cannot end the wait
     * loop early.
     */
    static boolean refreshing(View list) {
        for (ViewParent parent = list.getParent(); parent != null; parent = parent.getParent())
            if (parent instanceof SwipeRefreshLayout)
                return ((SwipeRefreshLayout) parent).isRefreshing();
        throw new AssertionError("no pull-to-refresh");
    }

    /**
     * Deposits are matched with exact equals on getNumber, so the number must be in the form the
     * app stores, such as "201-810-9988776-2", and not in the server's key form
     * "0201-810-9988776-02".
     */
    static DepositInfo open(NavigationDrawer home, String number) throws Exception {
        ExpandableListView list = deposits(home);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (((Deposit) adapter.getChild(g, c)).getNumber().equals(number)) {
                    // performItemClick takes flat rows, in which group headers count too. For
                    // example, with group 0 holding three children and both groups expanded, child
                    // 1 of group 1 is flat row 6: header 0, children 1 to 3, header 4, child 5,
                    // then 6.
                    int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, row, list.getItemIdAtPosition(row));
                    // next waits for the started activity and expects it to be DepositInfo.
                    return next(home, DepositInfo.class);
                }
        throw new AssertionError(number + " not listed");
    }

    /**
     * The first attached fragment of the requested type wins. If none is attached, the call fails
     * with an AssertionError that names the type.
     */
    static <F extends Fragment> F tab(DepositInfo info, Class<F> type) {
        for (Fragment fragment : info.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void statementsOfADeposit() throws Exception {
        NavigationDrawer home = signIn("sara", "Sara#5678");
        // a deposit kept without its IBAN (as one first known from an incoming standing order):
        // its details page fetches the bank's
        DepositRepository.getCurrent().getFromNumber("201-810-9988776-2").setIBAN("");
        // Opening the deposit after its IBAN is blanked makes the balance tab fetch the IBAN from
        // the bank.
        DepositInfo info = open(home, "201-810-9988776-2");
        LableValue iban = (LableValue) tab(info, DepositInfo.DepositBalance.class).getView().findViewById(R.id.aaIBAN);
        // The IBAN arrives asynchronously, so the loop idles, up to 300 rounds, until the label's
        // value is no longer empty.
        for (int i = 0; i < 300 && iban.getText2().isEmpty(); i++)
            MobilebankFlow.idle();
        assertEquals("IR430990000201810998877602", iban.getText2());
        DepositInfo.DepositStatements tab = tab(info, DepositInfo.DepositStatements.class);
        ListView rows = ((ListViewOverlay) tab.getView().findViewById(R.id.loListViewOverlay)).getListView();
        // The statements list has no adapter until its first load, which is why the loop below
        // waits for a non-null adapter.
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        for (int i = 0; i < 300 && rows.getAdapter() == null; i++)
            MobilebankFlow.idle();
        // The server holds two statement entries for this deposit.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        StatementInfo statement = next(info, StatementInfo.class);
        // the note is edited on the statement and kept by the bank
        statement.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        ((android.widget.EditText) statement.findViewById(R.id.txtClientNote)).setText("Groceries");
        // Saving sends the note to the bank, so the check below reads it from the server's entry
        // and not from the screen.
        statement.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The test expects the first list row to stand for the server's entry at index 1 of this
        // deposit. The server keys deposits in its own form, with padded parts.
        bankserver.Bank.Entry latest = server.bank().deposits.get("0201-810-9988776-02").entries.get(1);
        // StatementNote.of stays null until the server has recorded a note for the entry.
        for (int i = 0; i < 300 && bankserver.command.StatementNote.of(latest) == null; i++)
            MobilebankFlow.idle();
        assertEquals("Groceries", bankserver.command.StatementNote.of(latest));
    }

    @Test
    public void noteSavedAfterTheStatementIsLeft() throws Exception {
        NavigationDrawer home = signIn("sara", "Sara#5678");
        DepositInfo info = open(home, "201-810-9988776-2");
        DepositInfo.DepositStatements tab = tab(info, DepositInfo.DepositStatements.class);
        ListView rows = ((ListViewOverlay) tab.getView().findViewById(R.id.loListViewOverlay)).getListView();
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        for (int i = 0; i < 300 && rows.getAdapter() == null; i++)
            MobilebankFlow.idle();
        rows.performItemClick(null, 0, 0);
        org.robolectric.android.controller.ActivityController<StatementInfo> screen =
                org.robolectric.Robolectric.buildActivity(StatementInfo.class, org.robolectric.Shadows.shadowOf(info).getNextStartedActivity()).setup();
        StatementInfo statement = screen.get();
        statement.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        ((android.widget.EditText) statement.findViewById(R.id.txtClientNote)).setText("Rent");
        statement.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // the screen is left before the bank answers
        screen.pause().stop().destroy();
        bankserver.Bank.Entry latest = server.bank().deposits.get("0201-810-9988776-02").entries.get(1);
        for (int i = 0; i < 300 && bankserver.command.StatementNote.of(latest) == null; i++)
            MobilebankFlow.idle();
        // One more idle round lets the app handle the bank's reply after the server has recorded
        // the note, before the local repository is checked.
        MobilebankFlow.idle();
        assertEquals("Rent", bankserver.command.StatementNote.of(latest));
        // The statement's id is read from the still-loaded list adapter, so the repository can be
        // queried for the same statement.
        int id = ((net.gartavex.objectmodel.Statement) rows.getAdapter().getItem(0)).getId();
        assertEquals("Rent", net.gartavex.objectmodel.StatementRepository.getCurrent().get(id).getClientNote());
        // the answer reaches no message on the left screen
        assertFalse(showsSnackbar(statement.getWindow().getDecorView()));
    }

    /**
     * A depth-first search over the view tree. Any view whose class name contains "Snackbar", from
     * whatever package, counts as a shown snackbar.
     */
    static boolean showsSnackbar(View view) {
        if (view.getClass().getName().contains("Snackbar"))
            return true;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (showsSnackbar(((android.view.ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    /** Opens the date chooser from that button and confirms the given (Jalali) day. */
    private static void pick(View button, int year, int month, int day) {
        button.performClick();
        // getLatestDialog returns the most recently shown dialog, so the chooser must be the last
        // dialog the click opened.
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.telvavex.android.gadget.Updown) chooser.findViewById(R.id.dateChooser_updownY)).setValue(year);
        ((com.telvavex.android.gadget.Updown) chooser.findViewById(R.id.dateChooser_updownM)).setValue(month);
        ((com.telvavex.android.gadget.Updown) chooser.findViewById(R.id.dateChooser_updownD)).setValue(day);
        // Confirming with the positive button hands the picked day back to the filter dialog that
        // owns the button.
        chooser.findViewById(R.id.dateChooser_positiveButton).performClick();
    }

    @Test
    public void statementsWithinADateRange() throws Exception {
        NavigationDrawer home = signIn("sara", "Sara#5678");
        DepositInfo info = open(home, "201-810-9988776-2");
        DepositInfo.DepositStatements tab = tab(info, DepositInfo.DepositStatements.class);
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // The filter opened by action_filter is taken as the latest dialog. The two pick calls
        // then open their own choosers on top of it.
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 1403-02-01 .. 1403-02-05 (Persian screens) holds only the card purchase of 2024-04-22
        pick(filter.findViewById(R.id.DateRangeFilter_MinDate), 1403, 2, 1);
        pick(filter.findViewById(R.id.DateRangeFilter_MaxDate), 1403, 2, 5);
        filter.findViewById(R.id.DialogPositiveButton).performClick();
        ListView rows = ((ListViewOverlay) tab.getView().findViewById(R.id.loListViewOverlay)).getListView();
        // This tab was never refreshed before, so a non-null adapter means the filtered load has
        // arrived.
        for (int i = 0; i < 300 && rows.getAdapter() == null; i++)
            MobilebankFlow.idle();
        assertEquals(1, rows.getAdapter().getCount());
        // The single row's change amount is negative because it is money taken from the deposit.
        assertEquals(-1200000, ((net.gartavex.objectmodel.Statement) rows.getAdapter().getItem(0)).getChangeAmount().getValue().intValue());
    }

    @Test
    public void dateRangeGivenToTheFilterIsConfirmed() throws Exception {
        NavigationDrawer home = signIn("sara", "Sara#5678");
        DepositInfo info = open(home, "201-810-9988776-2");
        // the days in the form the picked ones are tagged in: 1403-02-01 .. 1403-02-05
        java.util.Calendar from = java.util.Calendar.getInstance();
        // Calendar months are zero-based, so set(1403, 1, 1) gives month 2, day 1, which the
        // filter is expected to render as "14030201". getInstance keeps the current time of day,
        // and only the date fields change.
        from.set(1403, 1, 1);
        java.util.Calendar to = java.util.Calendar.getInstance();
        to.set(1403, 1, 5);
        // show opens the dialog and returns the filter object, whose getters are read after the
        // dialog closes.
        com.ixnolin.mobilebank.ac.dialogs.DateRangeFilter filter = com.ixnolin.mobilebank.ac.dialogs.DateRangeFilter.show(info, from.getTime(), to.getTime());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.DialogPositiveButton).performClick();
        // Accepting with both dates given closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals("14030201", filter.getMinDateAsString());
        assertEquals("14030205", filter.getMaxDateAsString());
    }

    @Test
    public void addSomeoneElsesDepositAndRefuseAnEmptyNumber() throws Exception {
        NavigationDrawer home = signIn("sara", "Sara#5678");
        show(home, DepositsFragment.ID).onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        DepositAdd add = next(home, DepositAdd.class);
        // With the number field empty, Add is refused and the screen stays open.
        add.findViewById(R.id.btnAdd).performClick();
        assertFalse(add.isFinishing());
        ((TextEdit) add.findViewById(R.id.txtNumber)).setText("0201-810-3452871-01");
        ((TextEdit) add.findViewById(R.id.txtName)).setText("Ali");
        add.findViewById(R.id.btnAdd).performClick();
        assertTrue(add.isFinishing());
        assertEquals("Ali", DepositRepository.getCurrent().getFromNumber("201-810-3452871-1").getName());
    }

    /** Turns the deposit's pager to the tab of that type and shows its rows after a refresh. */
    static ListView refreshedTab(DepositInfo info, Class<? extends Fragment> type) throws Exception {
        // Every page whose adapter item has the given type is selected. If more than one matches,
        // the last one stays current.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) info.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (type.isInstance(info.getTabLayoutAdapter().getItem(i)))
                pager.setCurrentItem(i);
        MobilebankFlow.idle();
        Fragment tab = tab(info, type);
        ListView rows = ((ListViewOverlay) tab.getView().findViewById(R.id.loListViewOverlay)).getListView();
        // On a tab that already has an adapter, the wait below ends at once, so the rows returned
        // may still show the earlier load. Callers that need fresh data wait on it themselves.
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        for (int i = 0; i < 300 && rows.getAdapter() == null; i++)
            MobilebankFlow.idle();
        return rows;
    }

    @Test
    public void chequesOfADepositOpenInChequeInfo() throws Exception {
        // The cheque tests sign in as ali, who owns the current account 201-810-3452871-1.
        NavigationDrawer home = signIn("ali", "ali1234");
        DepositInfo info = open(home, "201-810-3452871-1"); // a current account: cheques are its withdrawal method
        // The Cheques tab and the DepositCheques tab list different sets for this deposit: two
        // rows against one.
        assertEquals(2, refreshedTab(info, DepositInfo.Cheques.class).getAdapter().getCount());
        ListView rows = refreshedTab(info, DepositInfo.DepositCheques.class);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        ChequeInfo cheque = next(info, ChequeInfo.class);
        // The cheque page is expected to show the number of the only deposit cheque row, with its
        // register date visible.
        assertEquals("7730015", ((LableValue) cheque.findViewById(R.id.aaNumber)).getText2());
        assertEquals(com.telvavex.ui.font.FontHelper.fixText("معلق"), ((LableValue) cheque.findViewById(R.id.aaStatus)).getText2());
        assertEquals(View.VISIBLE, cheque.findViewById(R.id.aaRegisterDate).getVisibility());
    }

    @Test
    public void aChequeWhoseStatusTheBankChangedIsStoredWithTheNewStatus() throws Exception {
        NavigationDrawer home = signIn("ali", "ali1234");
        DepositInfo info = open(home, "201-810-3452871-1");
        assertEquals(1, refreshedTab(info, DepositInfo.DepositCheques.class).getAdapter().getCount()); // 7730015, on hold
        // The server's record is changed directly, so only a new refresh can bring the status to
        // the app.
        for (bankserver.Bank.Cheque cheque : server.bank().deposits.get("0201-810-3452871-01").cheques)
            if (cheque.number == 7730015)
                cheque.status = "USED"; // cashed since
        refreshedTab(info, DepositInfo.DepositCheques.class);
        // The loop waits until the in-memory repository holds the new status.
        for (int i = 0; i < 300 && !"USED".equals(net.gartavex.objectmodel.ChequeRepository.getCurrent().get("7730015").getStatus()); i++)
            MobilebankFlow.idle();
        // Clearing the current repository makes the next getCurrent read from the database, so the
        // assertion checks what was stored and not only what was cached.
        net.gartavex.objectmodel.ChequeRepository.cleanCurrent(); // read back from the database
        assertEquals("USED", net.gartavex.objectmodel.ChequeRepository.getCurrent().get("7730015").getStatus());
    }

    /** Asked for its standing orders, a deposit takes in none of its cheques and is free for its next refresh. */
    @Test
    public void standingOrdersOfADepositBringNoCheques() throws Exception {
        // Only the signed-in session is needed here, so the returned drawer is not kept.
        signIn("ali", "ali1234");
        Deposit deposit = DepositRepository.getCurrent().getFromNumber("201-810-3452871-1");
        // Requesting the StandingOrder property with a null argument starts an exchange for the
        // deposit.
        deposit.update(Deposit.PropertyName_StandingOrder, null);
        // MbFlow.await polls until the deposit reports that no exchange is in progress, which is
        // the "free for its next refresh" part of the test.
        com.ixnolin.mb.MbFlow.await(() -> !deposit.isExchangeInProgress());
        assertTrue(deposit.getOutgoingCheques().isEmpty());
    }
}
