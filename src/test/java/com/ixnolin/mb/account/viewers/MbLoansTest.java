/*
 * Exercises the home screen's loans page against the server: listing, opening a loan, paying
 * instalments from a deposit, paying off, and removing, adding and renaming loans through the menu
 * and screens. loans() refreshes the page and returns its list, open() picks a loan by number from
 * that list, and pay() fills the payment page and then checks the server's loan and deposit. ok()
 * presses OK on a message dialog and is shared with the desk and transfer tests. setUp clears the
 * caches and starts a new server; tearDown logs out and stops it.
 */
package com.ixnolin.mb.account.viewers;

import static com.ixnolin.mb.MbFlow.next;
import static com.ixnolin.mb.MbFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.bank.request.SessionManager;
import app.payment.Loan;
import app.payment.LoanCache;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;
import com.telvavex.ResourceIds;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.ListViewOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bankserver.Bank;
import bankserver.BankServer;

/**
 * mb loans from the home screen's loans page against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class MbLoansTest {
	private BankServer server;

	@Before
	public void setUp() throws Exception {
		MbDepositsTest.freshCaches();
		server = MbFlow.startServer();
	}

	@After
	public void tearDown() {
		SessionManager.logout();
		server.stop();
	}

	/** The loans page after a refresh from its own button. */
	static ListView loans(Square home) throws Exception {
		View page = MbDepositsTest.page(home, "LoanPanel");
		View refresh = page.findViewById(ViewIds.refreshButton);
		refresh.performClick();
		// Waits for refresh to be enabled again; each of at most 200 passes idles the main looper
		// and sleeps 30 ms of real time, so the wait gives up after about 6 seconds.
		for (int i = 0; i < 200 && !refresh.isEnabled(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		return ((ListViewOverlay) page.findViewById(ViewIds.listOverlay)).getList();
	}

	/**
	 * Refreshes the list and clicks the row whose loan number matches, passing the row index as
	 * both position and id; a number not listed fails the test.
	 */
	static LoanInfo open(Square home, String number) throws Exception {
		ListView list = loans(home);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Loan) list.getAdapter().getItem(i)).getNumber().equals(number)) {
				list.performItemClick(null, i, i);
				return next(home, LoanInfo.class);
			}
		throw new AssertionError(number + " not listed");
	}

	/** Presses OK on the message dialog shown last. */
	static void ok() throws Exception {
		// Each pass scans every dialog shown so far and clicks the first one that is still showing
		// and has an OK button, so a dismissed dialog is not pressed again; after 200 idles with
		// none found, the test fails.
		for (int i = 0; i < 200; i++) {
			for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog.isShowing() && dialog.findViewById(ResourceIds.dialog_ok_button) != null) {
					dialog.findViewById(ResourceIds.dialog_ok_button).performClick();
					return;
				}
			MbFlow.idle();
		}
		throw new AssertionError("no message shown");
	}

	@Test
	public void payAnInstalmentFromADeposit() throws Exception {
		Square home = signIn("ali", "ali1234");
		LoanInfo info = open(home, "1100-500-778-1");
		pay(MbDepositsTest.pageOf(info, LoanInfoEditDialog.class), 5500000, 11);
	}

	@Test
	public void payAfterARefusedPressWithNothingFilledIn() throws Exception {
		Square home = signIn("ali", "ali1234");
		View page = MbDepositsTest.pageOf(open(home, "1100-500-778-1"), LoanInfoEditDialog.class);
		page.findViewById(ViewIds.payButton).performClick();
		ok(); // the refusal's message
		// The refusal leaves the pay button enabled, so the same page can make the payment next.
		assertTrue(page.findViewById(ViewIds.payButton).isEnabled());
		pay(page, 5500000, 11);
	}

	/** Pays that amount from ali's first deposit on the payment page, until the bank counts paid instalments. */
	private void pay(View page, long amount, int paid) throws Exception {
		Bank bank = server.bank();
		// Recorded before paying, to check the debit afterwards.
		long before = bank.deposits.get("0201-810-3452871-01").available();
		((AutoCompleteTextView) page.findViewById(ViewIds.sourceAccountField)).setTextValue("0201-810-3452871-01");
		((DigitGroupingTextEdit) page.findViewById(ViewIds.amountEdit)).setText(String.valueOf(amount));
		page.findViewById(ViewIds.payButton).performClick();
		// the confirmation names the loan and the amount
		MbFlow.await(() -> MbFlow.shownDialog().contains("1100-500-778-1"));
		// Locale.ROOT groups digits with commas, so 5500000 is looked for as 5,500,000 in the
		// confirmation.
		assertTrue(MbFlow.shownDialog().contains(String.format(java.util.Locale.ROOT, "%,d", amount)));
		ok(); // confirm the payment
		// The seeded loan has 10 instalments paid; the loop waits while that count stays 10, so
		// both a single payment (11) and the payoff (24) end it.
		for (int i = 0; i < 200 && bank.loans.get("1100-500-778-1").paid == 10; i++)
			MbFlow.idle();
		assertEquals(paid, bank.loans.get("1100-500-778-1").paid);
		assertEquals(before - amount, bank.deposits.get("0201-810-3452871-01").available());
		// the result gives the referral number: the id of the bank's statement line
		java.util.List<Bank.Entry> lines = bank.deposits.get("0201-810-3452871-01").entries;
		// The lambda holds the entries list and reads its last element again on each check.
		MbFlow.await(() -> MbFlow.shownDialog().contains(lines.get(lines.size() - 1).id));
	}

	@Test
	public void payOffALoanFromItsMenu() throws Exception {
		Square home = signIn("ali", "ali1234");
		ListView list = loans(home);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		MbDepositsTest.choose("Payoff");
		// The pager's current item is taken as the payment page; with 10 instalments already paid,
		// 14 × 5,500,000 = 77,000,000 brings the count to 24.
		LoanInfo info = next(home, LoanInfo.class);
		// opens on the payment page; the remaining 14 instalments settle the loan
		pay((View) info.pages.get(info.getPager().getCurrentItem()), 14 * 5500000L, 24);
	}

	@Test
	public void refreshListsALoanTheBankGaveSince() throws Exception {
		Square home = signIn("ali", "ali1234");
		Bank.Loan loan = server.bank().loans.get("1100-500-955-3");
		// Hands the bank's other loan to the signed-in user on the server side, with no action in
		// the app, so only a refresh can show it.
		loan.owner = server.bank().users.get("ali");
		loan.owner.loans.add(loan);
		ListView list = loans(home);
		assertEquals(2, list.getAdapter().getCount());
		// The new loan appears after the existing one, as row 1.
		assertEquals(loan.number, ((Loan) list.getAdapter().getItem(1)).getNumber());
	}

	@Test
	public void removeALoanFromItsMenu() throws Exception {
		Square home = signIn("ali", "ali1234");
		ListView list = loans(home);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		MbDepositsTest.choose("Remove");
		ok();
		// Row 0 holds the seeded loan, so after the removal the cache no longer finds its number.
		assertEquals(null, LoanCache.getInstance().findLoan("1100-500-778-1"));
	}

	@Test
	public void addALoanByItsNumberAndRefuseAnEmptyOne() throws Exception {
		Square home = signIn("ali", "ali1234");
		// Deleting the cached loan first means the number typed below is no longer in the cache.
		LoanCache.getInstance().delete(LoanCache.getInstance().findLoan("1100-500-778-1"));
		MbDepositsTest.page(home, "LoanPanel").findViewById(ViewIds.addButton).performClick();
		LoanAdd add = next(home, LoanAdd.class);
		add.findViewById(ViewIds.save_button).performClick();
		// Saving with empty fields is refused, and the screen stays open.
		assertFalse(add.isFinishing());
		((TextEdit) add.findViewById(ViewIds.title_edit)).setTextValue("Car");
		((TextEdit) add.findViewById(ViewIds.code_edit)).setTextValue("1100-500-778-1");
		add.findViewById(ViewIds.save_button).performClick();
		for (int i = 0; i < 300 && !add.isFinishing(); i++)
			MbFlow.idle();
		// findLoan accepts the given title as well as a number, so looking up the title finds the
		// added loan.
		assertEquals("1100-500-778-1", LoanCache.getInstance().findLoan("Car").getNumber());
	}

	@Test
	public void loanPlansListedAndOpened() throws Exception {
		LoanPlanList plans = MbInfoDeskTest.open(MbInfoDeskTest.openDesk(), ViewIds.desk_third_item, LoanPlanList.class);
		plans.findViewById(ViewIds.refresh_button).performClick();
		ListView list = MbInfoDeskTest.awaitList(plans.listOverlay);
		assertEquals(server.bank().loanPlans.size(), list.getAdapter().getCount());
		LoanPlanItem item = MbInfoDeskTest.openRow(plans, list, 0, LoanPlanItem.class);
		// Element 1 of the server's first plan row is what the item screen's plan name shows.
		assertEquals(server.bank().loanPlans.get(0)[1],
				((com.telvavex.ui.gadget.LableValue) item.findViewById(ViewIds.plan_name)).getValue());
	}

	@Test
	public void renameALoanFromItsMenu() throws Exception {
		Square home = signIn("ali", "ali1234");
		ListView list = loans(home);
		// Kept before renaming, because the lookup afterwards goes by its number.
		Loan loan = (Loan) list.getAdapter().getItem(0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		MbDepositsTest.choose("NameSet");
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((TextEdit) dialog.findViewById(ViewIds.eH)).setText("Home loan");
		dialog.findViewById(ViewIds.h).performClick();
		MbFlow.idle();
		MbDepositsTest.freshCaches(); // read back from the database
		assertEquals("Home loan", LoanCache.getInstance().findLoan(loan.getNumber()).getName());
	}
}
