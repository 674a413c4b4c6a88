/*
 * Drives the deposits screens end to end under Robolectric. Each test signs in through MbFlow to
 * reach the Square home screen, then works the deposits page, the DepositInfo pager and the
 * dialogs they open. It checks the views, the DepositRepository and related caches, or the
 * balances held by the test BankServer. setUp drops cached repository singletons before starting
 * the server, and tearDown logs out and stops it, so each test gets its own data and session.
 * Asynchronous replies are awaited by polling the main looper until a button is enabled again, a
 * list fills or an activity starts.
 */
package com.ixnolin.mb.account.viewers;

import static com.ixnolin.mb.MbFlow.next;
import static com.ixnolin.mb.MbFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import app.bank.request.SessionManager;
import app.payment.DepositRepository;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;
import com.ixnolin.mb.ui.PanoActivity;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ExpandableListViewOverlay;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.ListViewOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

/**
 * mb deposits from the home screen's deposits page against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class MbDepositsTest {
	/**
	 * Created in setUp and stopped in tearDown; tests reach bank() to seed deposits or to read
	 * balances and cheques directly.
	 */
	private BankServer server;

	@Before
	public void setUp() throws Exception {
		// Caches are dropped before the server starts, so nothing loaded from the previous test's
		// database is still held when this test's session loads records.
		freshCaches();
		server = MbFlow.startServer();
	}

	/**
	 * The program's record caches would outlive a test in this JVM, holding the ids of the last
	 * test's database: each test starts with fresh ones, as a new run of the program does.
	 */
	static void freshCaches() throws Exception {
		// MbFlow.forget nulls each class's static "instance" field; a listed class without that
		// field makes getDeclaredField throw, which fails the setup.
		MbFlow.forget(DepositRepository.class, app.payment.LoanCache.class,
				app.payment.PeriodicRepository.class, app.payment.StatementStore.class, app.payment.ChequeRepository.class);
	}

	@After
	public void tearDown() {
		// Logging out before stopping the server leaves no live session behind, so the next test
		// has to sign in again against its own server.
		SessionManager.logout();
		server.stop();
	}

	/**
	 * Matches a page by its simple class name and returns null when the home screen has no such
	 * page, so callers then fail with a NullPointerException on findViewById.
	 */
	static View page(Square home, String name) {
		for (Object page : home.pages)
			if (page.getClass().getSimpleName().equals(name))
				return (View) page;
		return null;
	}

	/** The deposits page after a reload from its own button, with every group open. */
	static ExpandableListView deposits(Square home) throws Exception {
		View page = page(home, "SquareDepositsView");
		View reload = page.findViewById(ViewIds.cJ);
		// The reload request disables the button until the reply arrives. The loop below waits up
		// to 200 rounds of 30 ms, about 6 s, and does not fail on a timeout; it leaves that to the
		// caller's assertions.
		reload.performClick();
		ExpandableListView list = ((ExpandableListViewOverlay) page.findViewById(ViewIds.da)).getListView();
		// the reload button comes back when the reply is in
		for (int i = 0; i < 200 && !reload.isEnabled(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		// Groups are expanded only after the reply, because getGroupCount has to reflect the
		// reloaded adapter; a child of a collapsed group would have no flat position.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
			list.expandGroup(g);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The flat position of a deposit's row in the opened list. */
	static int row(ExpandableListView list, String number) {
		// Searches every group's children by account number and turns the packed (group, child)
		// position into the flat row that performItemClick takes. For example, with group 0
		// expanded, its first child is flat row 1, right after the group header at row 0.
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (((app.payment.Account) adapter.getChild(g, c)).getNumber().equals(number))
					return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
		throw new AssertionError(number + " not listed");
	}

	static DepositInfo open(Square home, String number) throws Exception {
		ExpandableListView list = deposits(home);
		int row = row(list, number);
		// Clicks with the flat row and its item id, as a tap would; DepositInfo is then awaited as
		// the next activity started from home.
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		return next(home, DepositInfo.class);
	}

	@Test
	public void detailsShowBalanceAndIbanAndSaveTheNickname() throws Exception {
		Square home = signIn("ali", "ali1234");
		DepositInfo info = open(home, "0201-700-1122334-01");
		View page = pageOf(info, DepositDetailsView.class);
		// Refresh reloads the details, and the loop waits for the button to be enabled again for
		// up to 200 MbFlow.idle rounds, each sleeping about 100 ms.
		page.findViewById(ViewIds.refresh).performClick();
		for (int i = 0; i < 200 && !page.findViewById(ViewIds.refresh).isEnabled(); i++)
			MbFlow.idle();
		assertEquals("IR830990000201700112233401", ((LableValue) page.findViewById(ViewIds.ibanLabel)).getText2());
		// Only the grouped-digit prefix of the amount is checked, so anything shown after it does
		// not matter.
		assertTrue(((LableValue) page.findViewById(ViewIds.withdrawableLabel)).getText2().startsWith("235,000,000"));
		((TextEdit) page.findViewById(ViewIds.nameEdit)).setTextValue("Savings");
		page.findViewById(ViewIds.save).performClick();
		// Read from the repository right after the click, with no waiting, so saving must store
		// the name before performClick returns.
		assertEquals("Savings", DepositRepository.getInstance().findDeposit("0201-700-1122334-01").getName());
	}

	@Test
	public void addSomeoneElsesDepositAndRefuseAnEmptyNumber() throws Exception {
		Square home = signIn("ali", "ali1234");
		page(home, "SquareDepositsView").findViewById(ViewIds.cC).performClick();
		DepositAdd add = next(home, DepositAdd.class);
		// Pressing add with the number still empty must keep the form open.
		add.findViewById(ViewIds.addButton).performClick();
		assertFalse(add.isFinishing());
		((TextEdit) add.findViewById(ViewIds.numberEdit)).setTextValue("0201-810-9988776-02");
		((TextEdit) add.findViewById(ViewIds.titleEdit)).setTextValue("Sara");
		// Without the bank check, the deposit is stored under the typed title and the form
		// finishes within the click itself, with no reply to wait for.
		add.findViewById(ViewIds.addButton).performClick();
		assertTrue(add.isFinishing());
		assertEquals("Sara", DepositRepository.getInstance().findDeposit("0201-810-9988776-02").getName());
		page(home, "SquareDepositsView").findViewById(ViewIds.cC).performClick();
		DepositAdd checked = next(home, DepositAdd.class);
		((TextEdit) checked.findViewById(ViewIds.numberEdit)).setTextValue("0201-810-6655443-03");
		checked.confirmCheckBox.setChecked(true); // check with the bank
		checked.findViewById(ViewIds.addButton).performClick();
		// With the check box set, the form closes only after the bank's reply, so the test awaits
		// it instead of asserting at once.
		MbFlow.await(checked::isFinishing);
		ExpandableListView list = deposits(home);
		// Maps the new row back to a packed position; its group index selects the AccountGroup
		// whose title must be the not-owned title.
		int group = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(row(list, "0201-810-6655443-03")));
		assertEquals(home.getString(com.ixnolin.mb.ResourceIds3.notOwnedAccountsTitle),
				((app.payment.AccountGroup) list.getExpandableListAdapter().getGroup(group)).getTitle());
	}

	@Test
	public void ownDepositAddedWithTheCheckIsOwnAfterTheReload() throws Exception {
		Square home = signIn("ali", "ali1234");
		bankserver.Bank.Deposit opened = new bankserver.Bank.Deposit(); // opened at the bank after the list loaded
		opened.owner = server.bank().users.get("ali");
		opened.number = "0201-850-7070707-01";
		opened.iban = "IR650990000201850707070701";
		opened.currency = "IRR";
		opened.status = 1;
		// Linked both ways, into the owner's deposit list and the bank's map by number, so the
		// server finds it by user and by number.
		opened.owner.deposits.add(opened);
		server.bank().deposits.put(opened.number, opened);
		page(home, "SquareDepositsView").findViewById(ViewIds.cC).performClick();
		DepositAdd checked = next(home, DepositAdd.class);
		((TextEdit) checked.findViewById(ViewIds.numberEdit)).setTextValue(opened.number);
		checked.confirmCheckBox.setChecked(true);
		checked.findViewById(ViewIds.addButton).performClick();
		MbFlow.await(checked::isFinishing);
		ExpandableListView list = deposits(home);
		int group = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(row(list, opened.number)));
		// Unlike someone else's deposit, this one must land outside the not-owned group, since the
		// bank lists ali as its owner.
		assertFalse(home.getString(com.ixnolin.mb.ResourceIds3.notOwnedAccountsTitle).equals(
				((app.payment.AccountGroup) list.getExpandableListAdapter().getGroup(group)).getTitle()));
		// The same deposit must also be offered as a source account in the transfer form reached
		// through MbTransfersTest's helpers.
		NftTransferView transfer = MbTransfersTest.page(MbTransfersTest.openDepositTransfer(home, ViewIds.dposFirstButton,
				TransferDposNFT.class), NftTransferView.class);
		assertTrue(MbTransfersTest.offers(transfer.accountField, opened.number));
	}

	/**
	 * Matches by isInstance, so a page of a subclass also matches; returns null when no page fits.
	 */
	static View pageOf(PanoActivity activity, Class<?> type) {
		for (Object page : activity.pages)
			if (type.isInstance(page))
				return (View) page;
		return null;
	}

	/** Runs the looper until the list overlay shows rows. */
	static ListView rows(View page) throws Exception {
		ListView list = ((ListViewOverlay) page.findViewById(ViewIds.list)).getList();
		// Waits while the adapter is missing or empty, at most 200 rounds of 30 ms. It returns the
		// list even if it is still empty, so counts are asserted by the caller.
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		return list;
	}

	@Test
	public void statementOfADeposit() throws Exception {
		Square home = signIn("ali", "ali1234");
		DepositInfo info = open(home, "0201-810-3452871-01");
		View page = pageOf(info, DepositStatementView.class);
		page.findViewById(ViewIds.refresh).performClick();
		ListView rows = rows(page);
		// The server holds three statement rows for this deposit; clicking the first must open
		// StatementInfo.
		assertEquals(3, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertNotNull(next(info, StatementInfo.class));
	}

	/** Opens the date picker from that button and confirms the given day. */
	static void pick(View button, int year, int month, int day) {
		button.performClick();
		// The picker is taken as the latest dialog, so the button click has to show it
		// synchronously.
		android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((com.telvavex.android.gadget.Updown) picker.findViewById(ViewIds.yearUpdown)).setValue(year);
		((com.telvavex.android.gadget.Updown) picker.findViewById(ViewIds.monthUpdown)).setValue(month);
		((com.telvavex.android.gadget.Updown) picker.findViewById(ViewIds.dayUpdown)).setValue(day);
		picker.findViewById(ViewIds.okButton).performClick();
	}

	/** Picks the two days of the month as the date range dialog labels them: From, then To. */
	public static void pickRange(android.app.Dialog range, int year, int month, int from, int to) {
		// From is picked before To, and each pick confirms its own picker before the next one
		// opens.
		pick(labelled(range, "From"), year, month, from);
		pick(labelled(range, "To"), year, month, to);
	}

	private static View labelled(android.app.Dialog dialog, String label) {
		// Searches the first row of the dialog's table by visible text, so matching "From" and
		// "To" depends on the screens being in English.
		android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(ViewIds.dialogTable)).getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++)
			if (((android.widget.TextView) row.getChildAt(i)).getText().toString().equals(label))
				return row.getChildAt(i);
		throw new AssertionError("no button labelled " + label);
	}

	@Test
	public void statementOfADepositWithinADateRange() throws Exception {
		Square home = signIn("ali", "ali1234");
		// English screens pick Gregorian days, the stand-in's yyyyMMdd
		com.ixnolin.mb.AppSettings.setLanguage(com.telvavex.Language.English);
		DepositInfo info = open(home, "0201-810-3452871-01");
		View page = pageOf(info, DepositStatementView.class);
		page.findViewById(ViewIds.filter).performClick();
		android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		range.findViewById(ViewIds.okButton).performClick(); // no dates yet: the validators keep it open
		assertTrue(range.isShowing());
		// From April 21 to April 30, 2024; exactly one statement entry falls in that range, a
		// change of -2,300,000.
		pickRange(range, 2024, 4, 21, 30);
		range.findViewById(ViewIds.okButton).performClick();
		assertFalse(range.isShowing());
		// The filter button is enabled again once the filtered reply is in.
		for (int i = 0; i < 200 && !page.findViewById(ViewIds.filter).isEnabled(); i++)
			MbFlow.idle();
		ListView rows = rows(page);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(-2300000, ((app.payment.Statement) rows.getAdapter().getItem(0)).getChangeAmount().intValue());
	}

	/** Picks the entry of that key in the choice dialog shown last. */
	static void choose(String key) throws Exception {
		// Goes through every dialog shown so far, skipping those no longer showing, and clicks the
		// first view found whose DialogItem tag has that key.
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && choose(dialog.getWindow().getDecorView(), key))
				return;
		throw new AssertionError(key + " not offered");
	}

	private static boolean choose(View view, String key) {
		// Depth-first over the view tree. performClick returns whether a click listener ran, so a
		// matching item without a listener counts as not found and the search goes on.
		if (view.getTag() instanceof com.telvavex.ui.gadget.choice.DialogItem
				&& ((com.telvavex.ui.gadget.choice.DialogItem) view.getTag()).getKey().equals(key))
			return view.performClick();
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				if (choose(((android.view.ViewGroup) view).getChildAt(i), key))
					return true;
		return false;
	}

	@Test
	public void removeADepositFromItsMenu() throws Exception {
		Square home = signIn("ali", "ali1234");
		ExpandableListView list = deposits(home);
		int row = row(list, "0201-700-1122334-01");
		// Calls the long-click listener directly, passing the row's packed expandable position as
		// the id argument.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getExpandableListPosition(row));
		choose("Remove");
		MbLoansTest.ok();
		// Removal marks the record as removed, and findDeposit still returns it with that flag
		// set.
		assertTrue(DepositRepository.getInstance().findDeposit("0201-700-1122334-01").isRemoved());
		// Counts the children of at most the first two groups; exactly one deposit must remain
		// listed there after the removal.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0) + (list.getExpandableListAdapter().getGroupCount() > 1 ? list.getExpandableListAdapter().getChildrenCount(1) : 0));
	}

	/** Long-presses that deposit's row and picks the entry of that key. */
	static void menu(ExpandableListView list, String number, String key) throws Exception {
		int row = row(list, number);
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getExpandableListPosition(row));
		choose(key);
	}

	@Test
	public void renameADepositFromItsMenu() throws Exception {
		Square home = signIn("ali", "ali1234");
		menu(deposits(home), "0201-700-1122334-01", "NameSet");
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextEdit) dialog.findViewById(ViewIds.eH)).setText("Travel");
		dialog.findViewById(ViewIds.h).performClick();
		freshCaches(); // read back from the database
		assertEquals("Travel", DepositRepository.getInstance().findDeposit("0201-700-1122334-01").getName());
	}

	@Test
	public void startATransferFromADepositsMenu() throws Exception {
		Square home = signIn("ali", "ali1234");
		// Balances are read at the server before the transfer, so the checks below can compare the
		// differences.
		long from = server.bank().deposits.get("0201-700-1122334-01").balance;
		long to = server.bank().deposits.get("0201-810-9988776-02").balance;
		menu(deposits(home), "0201-700-1122334-01", "TransferOn");
		TransferOnDpos kinds = next(home, TransferOnDpos.class);
		kinds.findViewById(ViewIds.dposFirstButton).performClick();
		TransferDposNFT nft = next(kinds, TransferDposNFT.class);
		NftTransferView transfer = (NftTransferView) pageOf(nft, NftTransferView.class);
		// the pressed deposit is the source
		transfer.ibanField.setTextValue("0201-810-9988776-02");
		transfer.amountField.setTextValue("4000");
		transfer.findViewById(ViewIds.submit).performClick();
		next(nft, TransferConfirm.class).findViewById(ViewIds.confirmTransferButton).performClick();
		// onResume is called by hand after the confirmation; the loop then waits up to 300 idle
		// rounds for the destination balance to change.
		nft.onResume();
		for (int i = 0; i < 300 && server.bank().deposits.get("0201-810-9988776-02").balance == to; i++)
			MbFlow.idle();
		// Both sides are checked: the destination gains exactly 4000 and the source loses exactly
		// 4000, so nothing else is deducted.
		assertEquals(to + 4000, server.bank().deposits.get("0201-810-9988776-02").balance);
		assertEquals(from - 4000, server.bank().deposits.get("0201-700-1122334-01").balance);
	}

	@Test
	public void orderAPeriodicStatementAndListIt() throws Exception {
		Square home = signIn("ali", "ali1234");
		DepositInfo info = open(home, "0201-810-3452871-01");
		ListView rows = rows(orderAPeriodicStatement(info));
		View row = rows.getAdapter().getView(0, null, rows); // ordered Daily, the period picker's first
		assertEquals(info.getResources().getStringArray(com.ixnolin.mb.StringResourceIds.period_types)[0],
				MbFlow.plain(((android.widget.TextView) row.findViewById(ViewIds.txt_period)).getText()));
		pageOf(info, PeriodicsView.class).findViewById(ViewIds.add).performClick();
		PeriodicAdd again = next(info, PeriodicAdd.class); // the same service and period again
		((com.telvavex.ui.gadget.ListPicker) again.findViewById(ViewIds.typePicker)).selectValue("PeriodicalStatement");
		again.findViewById(ViewIds.sendRequestButton).performClick();
		// A second identical order must be refused: the shown dialog has to contain the text the
		// error rules give periodicadd|duplicate in the screen's language.
		MbFlow.await(() -> MbFlow.shownDialog().contains(MbFlow.errorText(again, "periodicadd|duplicate")));
	}

	/** Orders a periodic statement from the deposit's periodics page, which then lists it. */
	static View orderAPeriodicStatement(DepositInfo info) throws Exception {
		// Asserts along the way, so a failure here stops whichever test called it.
		View page = pageOf(info, PeriodicsView.class);
		page.findViewById(ViewIds.add).performClick();
		PeriodicAdd add = next(info, PeriodicAdd.class);
		((com.telvavex.ui.gadget.ListPicker) add.findViewById(ViewIds.typePicker)).selectValue("PeriodicalStatement");
		add.findViewById(ViewIds.sendRequestButton).performClick();
		// Success shows the periodicAddDone text; plain is applied to it as well, so it compares
		// in the same form as shownDialog's normalized text.
		MbFlow.await(() -> MbFlow.shownDialog().contains(MbFlow.plain(add.getString(com.ixnolin.mb.ResourceIds3.periodicAddDone))));
		assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().matches("(?s).*: \\S+.*")); // a label before the reference
		MbLoansTest.ok(); // the labelled reference, then the form closes
		assertTrue(add.isFinishing());
		page.findViewById(ViewIds.refresh).performClick();
		// Exactly one service must be listed after the refresh, the one just ordered; the caches
		// start fresh in each test.
		assertEquals(1, rows(page).getAdapter().getCount());
		return page;
	}

	@Test
	public void removeAPeriodicService() throws Exception {
		Square home = signIn("ali", "ali1234");
		DepositInfo info = open(home, "0201-810-3452871-01");
		View page = orderAPeriodicStatement(info);
		// Clicking the service's row opens a choice dialog that offers a Remove entry.
		rows(page).performItemClick(null, 0, 0);
		choose("Remove");
		MbLoansTest.ok(); // the warning's yes
		// Waits, up to 200 idle rounds, for the deposit's own list of periodics to empty before
		// refreshing the page.
		for (int i = 0; i < 200 && !info.deposit.getPeriodics().isEmpty(); i++)
			MbFlow.idle();
		page.findViewById(ViewIds.refresh).performClick(); // the stand-in's list comes back empty
		for (int i = 0; i < 200 && !page.findViewById(ViewIds.refresh).isEnabled(); i++)
			MbFlow.idle();
		assertTrue(info.deposit.getPeriodics().isEmpty());
		// With no rows, the overlay hides its list view: the list must be GONE, not merely empty.
		assertEquals(View.GONE, ((ListViewOverlay) page.findViewById(ViewIds.list)).getList().getVisibility());
	}

	@Test
	public void chequesOfADepositOpenInChequeInfo() throws Exception {
		Square home = signIn("ali", "ali1234");
		DepositInfo info = open(home, "0201-810-3452871-01"); // a current account: cheques are its withdrawal method
		View outgoing = pageOf(info, OutgoingChequesView.class);
		// Switches the pager to that page before refreshing, then reads the rows from its list
		// overlay.
		info.getPager().setCurrentItem(info.pages.indexOf(outgoing));
		outgoing.findViewById(ViewIds.refresh).performClick();
		assertEquals(2, rows(outgoing).getAdapter().getCount());
		View incoming = pageOf(info, IncomingChequesView.class);
		info.getPager().setCurrentItem(info.pages.indexOf(incoming));
		incoming.findViewById(ViewIds.refresh).performClick();
		ListView rows = rows(incoming);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		ChequeInfo cheque = next(info, ChequeInfo.class);
		// Number and amount come from the server's cheque 7730015; only the amount's grouped-digit
		// prefix is checked.
		assertEquals("7730015", ((LableValue) cheque.findViewById(ViewIds.chequeNumber)).getText2());
		assertTrue(((LableValue) cheque.findViewById(ViewIds.chequeAmount)).getText2().startsWith("6,400,000"));
		// HOLD's label ("On hold"), in the language the screens were left in
		assertEquals(cheque.getResources().getStringArray(com.ixnolin.mb.StringResourceIds.secondaryTranslations)[5],
				MbFlow.plain(((LableValue) cheque.findViewById(ViewIds.chequeStatus)).getText2()));
	}

	@Test
	public void aChequeWhoseStatusTheBankChangedIsStoredWithTheNewStatus() throws Exception {
		Square home = signIn("ali", "ali1234");
		DepositInfo info = open(home, "0201-810-3452871-01");
		View incoming = pageOf(info, IncomingChequesView.class);
		info.getPager().setCurrentItem(info.pages.indexOf(incoming));
		View refresh = incoming.findViewById(ViewIds.refresh);
		refresh.performClick();
		assertEquals(1, rows(incoming).getAdapter().getCount()); // 7730015, on hold
		// The server's data is changed directly after the first list, so only the second refresh
		// can bring the new status.
		for (bankserver.Bank.Cheque cheque : server.bank().deposits.get("0201-810-3452871-01").cheques)
			if (cheque.number == 7730015)
				cheque.status = "USED"; // cashed since
		// The second click waits until refresh is enabled again, which marks the first reply as
		// handled.
		MbFlow.await(refresh::isEnabled);
		refresh.performClick();
		// The cached cheque must show USED after the refresh; the caches are then dropped so the
		// assertion below reads the stored status rather than the cached object.
		MbFlow.await(() -> "USED".equals(((app.payment.Cheque) app.payment.ChequeRepository.getInstance().findByName("7730015")).getStatus()));
		freshCaches(); // read back from the database
		assertEquals("USED", ((app.payment.Cheque) app.payment.ChequeRepository.getInstance().findByName("7730015")).getStatus());
	}

	@Test
	public void outgoingChequesOfADepositThatDrewNoneShowTheEmptyState() throws Exception {
		com.ixnolin.mb.AppSettings.setUsername("sara"); // sara used the program last, not ali
		// The finally restores ali as the last user even if an assertion fails, because the other
		// tests sign in as ali.
		try {
			Square home = signIn("sara", "Sara#5678");
			DepositInfo info = open(home, "0201-810-9988776-02"); // a current account with no cheques at the bank
			View outgoing = pageOf(info, OutgoingChequesView.class);
			info.getPager().setCurrentItem(info.pages.indexOf(outgoing));
			View refresh = outgoing.findViewById(ViewIds.refresh);
			refresh.performClick();
			for (int i = 0; i < 200 && !refresh.isEnabled(); i++)
				MbFlow.idle();
			assertTrue(refresh.isEnabled()); // the reply is in
			// When the bank returns no cheques, the overlay shows its message in place of rows.
			assertTrue(((ListViewOverlay) outgoing.findViewById(ViewIds.list)).isMessageShown());
		} finally {
			com.ixnolin.mb.AppSettings.setUsername("ali");
		}
	}
}
