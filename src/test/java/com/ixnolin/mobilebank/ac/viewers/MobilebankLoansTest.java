/*
 * Robolectric tests of the loans page against a BankServer started for each test. open reaches a
 * loan's LoanInfo screen through the drawer, reusing MobilebankDepositsTest.show. pay fills the
 * payment page, passes the confirm page and replays the result on the payment page. The payment
 * test reads the server's loan and deposit records before and after, so the check rests on what
 * the bank recorded and not on what the screens show.
 */
package com.ixnolin.mobilebank.ac.viewers;

import static com.ixnolin.mobilebank.MobilebankFlow.next;
import static com.ixnolin.mobilebank.MobilebankFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixnolin.mobilebank.MobilebankFlow;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.fragments.LoansFragment;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.ListViewOverlay;

import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Loan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import bankserver.Bank;
import bankserver.BankServer;

/**
 * mobilebank loans from the drawer's loans page against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilebankLoansTest {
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
     * The loans list needs no refresh here. The first loop only waits, up to 300 idle rounds, for
     * its adapter to appear.
     */
    static LoanInfo open(NavigationDrawer home, String number) throws Exception {
        LoansFragment page = (LoansFragment) MobilebankDepositsTest.show(home, LoansFragment.ID);
        ListView list = ((ListViewOverlay) page.getView().findViewById(R.id.loListViewOverlay)).getListView();
        for (int i = 0; i < 300 && list.getAdapter() == null; i++)
            MobilebankFlow.idle();
        // Loans are matched with exact equals on getNumber, and the row index is passed as both
        // position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Loan) list.getAdapter().getItem(i)).getNumber().equals(number)) {
                list.performItemClick(null, i, i);
                return next(home, LoanInfo.class);
            }
        throw new AssertionError(number + " not listed");
    }

    /** Pays the amount on the payment page from the loan's linked deposit, through the confirm page. */
    public static void pay(LoanPaymentView pay, String amount) throws Exception {
        ((DigitGroupingTextEdit) pay.findViewById(R.id.txtAmount)).setText(amount);
        // A non-empty amount lets the payment page start the confirm page, which next waits for.
        pay.findViewById(R.id.btnPayment).performClick();
        // The loop below checks each of the four key fields, so the confirm page for this account
        // must show none of them.
        LoanPaymentConfirm confirm = next(pay, LoanPaymentConfirm.class);
        // the stand-in asks for no key: none of the four key fields shows
        for (int key : new int[] {R.id.txtSecurityKeyA, R.id.txtSecurityKeyB, R.id.txtSecurityKeyB_2, R.id.txtSecurityKeyC})
            assertEquals(android.view.View.GONE, confirm.findViewById(key).getVisibility());
        // Accepting finishes the confirm page. Its answer reaches the payment page only when that
        // page resumes.
        confirm.findViewById(R.id.btnAccept).performClick();
        // back on the payment page: it replays the confirm page's answer
        new android.app.Instrumentation().callActivityOnResume(pay);
    }

    @Test
    public void payAnInstalmentFromTheLinkedDeposit() throws Exception {
        Bank bank = server.bank();
        // The balance is read from the server before sign-in, so the difference measures only this
        // payment.
        long before = bank.deposits.get("0201-810-9988776-02").available();
        NavigationDrawer home = signIn("sara", "Sara#5678");
        LoanInfo info = open(home, "1100-500-912-2");
        // the bank's "Active" shows as its label
        assertEquals("فعال", com.ixnolin.mb.MbFlow.plain(((com.telvavex.ui.gadget.LableValue) info.findViewById(R.id.aaStatus)).getText2()));
        // The pay menu item is invoked directly, without a toolbar, and must start
        // LoanPaymentView.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.action_pay));
        LoanPaymentView page = next(info, LoanPaymentView.class);
        // an empty amount is refused before anything is sent
        page.findViewById(R.id.btnPayment).performClick();
        // Nothing may be started for an empty amount. The shown dialog's text is the assertion
        // message, so a failure reports what the page displayed.
        assertEquals(com.ixnolin.mb.MbFlow.shownDialog(), null, org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
        assertTrue(com.ixnolin.mb.MbFlow.shownDialog().contains(page.getString(R.string.amount_empty)));
        pay(page, "5300000");
        // The loan starts with 11 paid instalments, and the loop idles until that count changes.
        for (int i = 0; i < 300 && bank.loans.get("1100-500-912-2").paid == 11; i++)
            MobilebankFlow.idle();
        assertEquals(12, bank.loans.get("1100-500-912-2").paid);
        // The deposit must lose exactly the amount paid, 5300000, with nothing else taken.
        assertEquals(before - 5300000, bank.deposits.get("0201-810-9988776-02").available());
    }
}
