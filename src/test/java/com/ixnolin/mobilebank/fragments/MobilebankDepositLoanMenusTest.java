package com.ixnolin.mobilebank.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ExpandableListViewOverlay;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.menu.MenuItem;

import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.LoanRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;

/**
 * The long-press menus of the deposits and loans pages: rename a deposit, remove a loan.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilebankDepositLoanMenusTest {
    private BankServer server;

    @After
    public void tearDown() {
        Session.Shut();
        server.stop();
    }

    private static void show(NavigationDrawer home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        MobilebankFlow.idle();
    }

    /** Picks the entry of the name in the long-press menu just shown. */
    private static void pick(String name) {
        LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.menu_menuview_listView);
        for (int i = 0; i < items.getChildCount(); i++)
            if (items.getChildAt(i).getTag() instanceof MenuItem && ((MenuItem) items.getChildAt(i).getTag()).getName().equals(name)) {
                items.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no menu entry " + name);
    }

    private static void longPress(AdapterView<?> list, int row) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getItemIdAtPosition(row));
    }

    @Test
    public void renameADepositAndRemoveALoan() throws Exception {
        server = MobilebankFlow.startServer();
        NavigationDrawer home = MobilebankFlow.signIn("sara", "Sara#5678");

        show(home, DepositsFragment.ID);
        ExpandableListView deposits = ((ExpandableListViewOverlay) home.findViewById(R.id.loListViewOverlay)).getListView();
        home.getSupportFragmentManager().findFragmentById(R.id.flContent).onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        for (int i = 0; i < 300 && DepositRepository.getCurrent().getFromNumber("201-810-9988776-2") == null; i++)
            MobilebankFlow.idle();
        ExpandableListAdapter adapter = deposits.getExpandableListAdapter();
        int row = -1;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            deposits.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (((Deposit) adapter.getChild(g, c)).getNumber().equals("201-810-9988776-2"))
                    row = deposits.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        }
        longPress(deposits, row);
        pick("NameSet");
        Dialog editor = ShadowDialog.getLatestDialog();
        ((TextEdit) editor.findViewById(R.id.txtName)).setText("Savings");
        editor.findViewById(R.id.DialogPositiveButton).performClick();
        DepositRepository.cleanCurrent();
        assertEquals("Savings", DepositRepository.getCurrent().getFromNumber("201-810-9988776-2").getName());

        show(home, LoansFragment.ID);
        ListView loans = ((ListViewOverlay) home.findViewById(R.id.loListViewOverlay)).getListView();
        for (int i = 0; i < 300 && loans.getAdapter() == null; i++)
            MobilebankFlow.idle();
        int at = -1;
        for (int i = 0; i < loans.getAdapter().getCount(); i++)
            if (((Loan) loans.getAdapter().getItem(i)).getNumber().equals("1100-500-912-2"))
                at = i;
        longPress(loans, at);
        pick("Remove");
        ShadowDialog.getLatestDialog().findViewById(R.id.messageBox_positiveButton).performClick();
        assertNull(LoanRepository.getCurrent().get("1100-500-912-2"));
        LoanRepository.cleanCurrent();
        assertNull(LoanRepository.getCurrent().get("1100-500-912-2"));
    }
}
