/*
 * Drives the long-press menus of the drawer's deposits and loans pages against a fresh bank server
 * for each test. A page is opened through the drawer menu, and its list is searched for the row
 * whose item number matches. That row's long-click listener is called directly, and an entry is
 * picked by name from the menu dialog that appears. Results are checked in the app's repositories
 * or, for a payoff, in the server's loan record.
 */
package com.ixnolin.mobilebank.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.viewers.LoanPaymentView;
import com.ixnolin.mobilebank.ac.viewers.MobilebankLoansTest;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ExpandableListViewOverlay;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.menu.MenuItem;

import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.LoanRepository;
import net.gartavex.objectmodel.Ownership;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import bankserver.Bank;
import bankserver.BankServer;

/**
 * The long-press menus of the deposits and loans pages: rename or remove a deposit; remove, rename or pay off a loan.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilebankDepositLoanMenusTest {
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = MobilebankFlow.startServer();
    }

    @After
    public void tearDown() {
        Session.Shut();
        server.stop();
    }

    /**
     * Selects the drawer item with the given id, as a tap would, then calls MobilebankFlow.idle so
     * the page can settle.
     */
    private static void show(NavigationDrawer home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        MobilebankFlow.idle();
    }

    /** Picks the entry of the name in the long-press menu just shown. */
    private static void pick(String name) {
        // Menu rows carry their MenuItem as the view tag. The first row whose item name equals the
        // argument is clicked, and an AssertionError is thrown when no row matches.
        LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.menu_menuview_listView);
        for (int i = 0; i < items.getChildCount(); i++)
            if (items.getChildAt(i).getTag() instanceof MenuItem && ((MenuItem) items.getChildAt(i).getTag()).getName().equals(name)) {
                items.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no menu entry " + name);
    }

    private static void longPress(AdapterView<?> list, int row) {
        // Calls the list's long-click listener directly, with no row view and the id the list
        // reports for that position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getItemIdAtPosition(row));
    }

    /** Long-presses the deposit's row on the refreshed deposits page and picks the entry of the name. */
    private static ExpandableListView depositMenu(NavigationDrawer home, String number, String name) throws Exception {
        show(home, DepositsFragment.ID);
        ExpandableListView deposits = ((ExpandableListViewOverlay) home.findViewById(R.id.loListViewOverlay)).getListView();
        // The refresh goes to whichever fragment sits in flContent. Up to 300 idle rounds then
        // wait until the repository knows deposit 201-810-9988776-2, and that fixed number, not
        // the argument, marks the refresh as done.
        home.getSupportFragmentManager().findFragmentById(R.id.flContent).onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        for (int i = 0; i < 300 && DepositRepository.getCurrent().getFromNumber("201-810-9988776-2") == null; i++)
            MobilebankFlow.idle();
        ExpandableListAdapter adapter = deposits.getExpandableListAdapter();
        int row = -1;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // A group is expanded before its children are searched, because only a shown child has
            // a flat list position. getFlatListPosition turns the packed group and child pair into
            // the row index the listener takes. The last match wins, and row stays -1 when nothing
            // matches.
            deposits.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (((Deposit) adapter.getChild(g, c)).getNumber().equals(number))
                    row = deposits.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        }
        longPress(deposits, row);
        pick(name);
        return deposits;
    }

    /** Long-presses the loan's row on the loans page and picks the entry of the name. */
    private static void loanMenu(NavigationDrawer home, String number, String name) throws Exception {
        show(home, LoansFragment.ID);
        ListView loans = ((ListViewOverlay) home.findViewById(R.id.loListViewOverlay)).getListView();
        // No refresh is sent here: the loans page is only waited on, for up to 300 idle rounds,
        // until its list has an adapter.
        for (int i = 0; i < 300 && loans.getAdapter() == null; i++)
            MobilebankFlow.idle();
        int at = -1;
        // Rows are matched on Loan.getNumber. The last match wins, and at stays -1 when there is
        // none.
        for (int i = 0; i < loans.getAdapter().getCount(); i++)
            if (((Loan) loans.getAdapter().getItem(i)).getNumber().equals(number))
                at = i;
        longPress(loans, at);
        pick(name);
    }

    /** Types the name into the name editor just shown and saves it. */
    private static void name(String name) {
        // The editor is taken to be the latest dialog shown, so this call must come right after
        // the NameSet pick.
        Dialog editor = ShadowDialog.getLatestDialog();
        ((TextEdit) editor.findViewById(R.id.txtName)).setText(name);
        editor.findViewById(R.id.DialogPositiveButton).performClick();
    }

    @Test
    public void renameADepositAndRemoveALoan() throws Exception {
        NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
        depositMenu(home, "201-810-9988776-2", "NameSet");
        name("Savings");
        // The rename is checked after cleanCurrent, and the loan removal below is checked both
        // before and after it.
        DepositRepository.cleanCurrent();
        assertEquals("Savings", DepositRepository.getCurrent().getFromNumber("201-810-9988776-2").getName());

        loanMenu(home, "1100-500-912-2", "Remove");
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        assertNull(LoanRepository.getCurrent().get("1100-500-912-2"));
        LoanRepository.cleanCurrent();
        assertNull(LoanRepository.getCurrent().get("1100-500-912-2"));
    }

    @Test
    public void removeAnAddedDeposit() throws Exception {
        NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
        // Adds a deposit the user does not own, written as 0201-810-3452871-01. The menu search
        // below matches getNumber against 201-810-3452871-1, so the added deposit is expected to
        // report its number in that form.
        DepositRepository.getCurrent().add(Deposit.New("0201-810-3452871-01", "Ali", Ownership.AddedByUserNotOwned), true, false);
        ExpandableListView deposits = depositMenu(home, "201-810-3452871-1", "Remove");
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        DepositRepository.cleanCurrent();
        // A removed deposit stays in the repository, marked as removed, while the page's first two
        // groups together list two deposits.
        assertTrue(DepositRepository.getCurrent().getFromNumber("201-810-3452871-1").isRemoved());
        assertEquals(2, deposits.getExpandableListAdapter().getChildrenCount(0) + deposits.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void renameALoan() throws Exception {
        NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");
        loanMenu(home, "1100-500-912-2", "NameSet");
        name("Car");
        LoanRepository.cleanCurrent();
        assertEquals("Car", LoanRepository.getCurrent().get("1100-500-912-2").getName());
    }

    @Test
    public void payOffALoan() throws Exception {
        Bank.Loan loan = server.bank().loans.get("1100-500-778-1");
        NavigationDrawer home = MobilebankFlow.signIn("ali", "ali1234");
        loanMenu(home, loan.number, "Payoff");
        // the remaining 14 instalments, from the loan's linked deposit
        MobilebankLoansTest.pay(MobilebankFlow.next(home, LoanPaymentView.class), "77000000");
        // The payment reaches the server only after idle rounds, so paid is polled up to 300 times
        // until it reaches 24.
        for (int i = 0; i < 300 && loan.paid < 24; i++)
            MobilebankFlow.idle();
        assertEquals(24, loan.paid);
    }
}
