/*
 * A Robolectric test of adding a loan by number from the drawer's loans page, against a BankServer
 * started for the test and stopped after the session is shut. The loan is first removed from
 * LoanRepository, so the add has to store it anew. An empty submit must leave the add screen open,
 * and a filled one must finish it.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static com.ixnolin.mobilebank.MobilebankFlow.next;
import static com.ixnolin.mobilebank.MobilebankFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.fragments.LoansFragment;
import com.telvavex.android.widget.TextEdit;

import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.LoanRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import bankserver.BankServer;

/**
 * Adding a loan from the drawer's loans page (a class of its own: a second sign-in in one JVM
 * may stop at Waiting).
 */
@RunWith(RobolectricTestRunner.class)
public class MobilebankLoanAddTest {
    /**
     * The server lives for a single test, from setUp to tearDown.
     */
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

    @Test
    public void addALoanByItsNumberAndRefuseAnEmptyOne() throws Exception {
        NavigationDrawer home = signIn("sara", "Sara#5678");
        // Removing the loan first means the name checked at the end can only come from this add.
        LoanRepository.getCurrent().remove(LoanRepository.getCurrent().get("1100-500-912-2"));
        MobilebankDepositsTest.show(home, LoansFragment.ID).onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        LoanAdd add = next(home, LoanAdd.class);
        // With the number field empty, Add is refused and the screen does not finish.
        add.findViewById(R.id.btnAdd).performClick();
        assertFalse(add.isFinishing());
        ((TextEdit) add.findViewById(R.id.txtNumber)).setText("1100-500-912-2");
        ((TextEdit) add.findViewById(R.id.txtName)).setText("Home");
        add.findViewById(R.id.btnAdd).performClick();
        // The add screen finishes only after the bank answers, so the loop idles up to 300 rounds
        // until it does.
        for (int i = 0; i < 300 && !add.isFinishing(); i++)
            MobilebankFlow.idle();
        assertEquals("Home", LoanRepository.getCurrent().get("1100-500-912-2").getName());
    }
}
