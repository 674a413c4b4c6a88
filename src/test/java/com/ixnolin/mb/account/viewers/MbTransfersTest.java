/*
 * Runs the transfer screens under Robolectric against the server: deposit to deposit, card to
 * card, ACH and RTGS to an IBAN, a standing order, the limits pages and the transfer history, plus
 * inputs that are refused. Most flows go from the home menu to TransferOn, then TransferOnDpos,
 * then a paged transfer screen whose page is found by class. Submitting opens TransferConfirm, and
 * after confirming the test calls onResume on the transfer screen before waiting on the server's
 * balances. Tests also check that the destinations used are stored in DepositRepository and
 * offered in the next transfer's suggestions.
 */
package com.ixnolin.mb.account.viewers;

import static com.ixnolin.mb.MbFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bank.request.SessionManager;

import bankserver.BankServer;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The mb transfer jobs, run from the home screen's menu against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class MbTransfersTest {
	private BankServer server;

	@Before
	public void startServer() throws Exception {
		server = MbFlow.startServer();
		// each test has a new database: the history and deposit caches of the last test must not outlive it
		MbFlow.forget(app.payment.TransactionStore.class, app.payment.DepositRepository.class);
	}

	@After
	public void stopServer() {
		SessionManager.logout();
		// Logging out before stopping leaves no session for the next test's sign-in.
		server.stop();
	}

	/** A page of a paged screen by its class (Persian lays the pages out in reverse). */
	static <T> T page(com.ixnolin.mb.ui.PanoActivity screen, Class<T> type) {
		// Returns the first page of that class from the screen's page list, so the page order does
		// not matter; if none matches, the test fails with the class name.
		for (Object page : screen.pages) {
			if (type.isInstance(page)) {
				return type.cast(page);
			}
		}
		throw new AssertionError(type.getName());
	}

	/**
	 * Reads the raw balance field of the server's deposit, where the loan and payment tests read
	 * available().
	 */
	private long balance(String deposit) {
		return server.bank().deposits.get(deposit).balance;
	}

	@Test
	public void depositToDepositMovesTheAmount() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		// Both balances are read before the transfer, so the checks below are relative to them.
		long from = balance("0201-810-3452871-01");
		long to = balance("0201-810-9988776-02");
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = MbFlow.next(square, TransferOn.class);
		menu.findViewById(ViewIds.depositTransferButton).performClick();
		TransferOnDpos kinds = MbFlow.next(menu, TransferOnDpos.class);
		kinds.findViewById(ViewIds.dposFirstButton).performClick();
		TransferDposNFT nft = MbFlow.next(kinds, TransferDposNFT.class);
		NftTransferView page = page(nft, NftTransferView.class);
		page.accountField.setTextValue("0201-810-3452871-01");
		page.ibanField.setTextValue("0201-810-9988776-02");
		page.amountField.setTextValue("1500");
		page.findViewById(ViewIds.submit).performClick();
		TransferConfirm confirm = MbFlow.next(nft, TransferConfirm.class);
		confirm.findViewById(ViewIds.confirmTransferButton).performClick();
		// The confirm screen closes on the press.
		assertTrue(confirm.isFinishing());
		// Calling onResume by hand stands for the return to the transfer screen after the
		// confirmation; the balances are awaited after it.
		nft.onResume();
		// The 1500 arrives at the destination before the source's drop is checked.
		await(() -> balance("0201-810-9988776-02") == to + 1500);
		assertEquals(from - 1500, balance("0201-810-3452871-01"));
		MbLoansTest.ok(); // the transfer's done message
		// The destination is stored as a deposit in the repository before the save question is
		// answered.
		await(() -> app.payment.DepositRepository.getInstance().findDeposit("0201-810-9988776-02") != null);
		// Toast count taken before answering; an unchanged count means saving raised no error
		// toast.
		int toasts = ShadowToast.shownToastCount();
		MbLoansTest.ok(); // save this destination? yes
		MbFlow.idle();
		assertEquals("no error shown", toasts, ShadowToast.shownToastCount());
		// row finds the stored destination among the home screen's deposit rows.
		MbDepositsTest.row(MbDepositsTest.deposits(square), "0201-810-9988776-02"); // listed
		kinds.findViewById(ViewIds.dposFirstButton).performClick();
		// The kinds menu is still open, so its button starts a fresh NFT screen.
		NftTransferView again = page(MbFlow.next(kinds, TransferDposNFT.class), NftTransferView.class);
		// The saved number is offered as a destination but not as a source account.
		assertTrue(offers(again.ibanField, "0201-810-9988776-02"));
		assertFalse(offers(again.accountField, "0201-810-9988776-02"));
	}

	@Test
	public void depositTransferToANumberTheBankDoesNotHoldSaysWhy() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		TransferDposNFT nft = openDepositTransfer(square, ViewIds.dposFirstButton, TransferDposNFT.class);
		NftTransferView page = page(nft, NftTransferView.class);
		page.accountField.setTextValue("0201-810-3452871-01");
		page.ibanField.setTextValue("0201-810-1000001-09");
		page.amountField.setTextValue("1500");
		page.findViewById(ViewIds.submit).performClick();
		// The error for the key common|illegaldestinationdepositstate shows for a number under
		// which the server holds no deposit.
		await(() -> MbFlow.shownDialog().contains(MbFlow.errorText(nft, "common|illegaldestinationdepositstate")));
	}

	/** Whether a typed field's suggestions offer the text. */
	static boolean offers(android.view.View field, String text) {
		// The suggestions come from the AutoCompleteTextView inside a labelled input; items match
		// by toString, and an empty adapter offers nothing.
		android.widget.ListAdapter offered = ((android.widget.AutoCompleteTextView) field
				.findViewById(com.telvavex.ResourceIds.labeled_input_text)).getAdapter();
		return java.util.stream.IntStream.range(0, offered.getCount())
				.anyMatch(i -> offered.getItem(i).toString().equals(text));
	}

	private long cardBalance(String pan) {
		// A card's balance is the balance of the deposit behind it on the server.
		return server.bank().cards.get(pan).deposit.balance;
	}

	@Test
	public void cardToCardMovesTheAmount() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		long from = cardBalance("9999011000001231");
		long to = cardBalance("9999012000007897");
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = MbFlow.next(square, TransferOn.class);
		menu.findViewById(ViewIds.cardTransferButton).performClick();
		TransferOnCard card = MbFlow.next(menu, TransferOnCard.class);
		card.numberField.setTextValue("9999011000001231");
		card.ibanField.setTextValue("9999012000007897");
		card.amountField.setTextValue("700");
		card.findViewById(ViewIds.submitButton).performClick();
		// The same credentials as the payments test's giveCardCredentials, typed here inline.
		android.app.Dialog credentials = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((com.telvavex.android.widget.TextEdit) credentials.findViewById(ViewIds.passwordInput)).setTextValue("1234");
		((com.telvavex.android.widget.TextEdit) credentials.findViewById(ViewIds.pinInput)).setTextValue("123");
		credentials.findViewById(ViewIds.dateButton).setTag("2912");
		credentials.findViewById(ViewIds.okButton).performClick();
		TransferConfirm confirm = MbFlow.next(card, TransferConfirm.class);
		((com.telvavex.android.widget.TextEdit) confirm.findViewById(ViewIds.extraField4Edit)).setTextValue("2468");
		// The confirm screen is given a value in its fourth extra field, set just above, before
		// confirming.
		confirm.findViewById(ViewIds.confirmTransferButton).performClick();
		card.onResume();
		await(() -> cardBalance("9999012000007897") == to + 700);
		assertEquals(from - 700, cardBalance("9999011000001231"));
		// the done message labels the amount
		await(() -> MbFlow.shownDialog().contains(MbFlow.plain(card.getString(com.ixnolin.mb.ResourceIds3.transferDone)) + "700"));
		// A colon and a space come before the amount, and the shown text doubles as the failure
		// message.
		assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().contains(": 700"));
	}

	@Test
	public void cardTransferWithoutAmountIsNotSent() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = MbFlow.next(square, TransferOn.class);
		menu.findViewById(ViewIds.cardTransferButton).performClick();
		TransferOnCard card = MbFlow.next(menu, TransferOnCard.class);
		card.numberField.setTextValue("9999011000001231");
		card.ibanField.setTextValue("9999012000007897");
		card.findViewById(ViewIds.submitButton).performClick();
		MbFlow.idle();
		// Only the dialog text is checked, after one idle.
		assertTrue(MbFlow.shownDialog().contains(card.getString(com.ixnolin.mobilebank.R.string.required)));
	}

	/** An ACH to the IBAN of a deposit of the bank arrives there. */
	@Test
	public void achToAnIbanMovesTheAmount() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		long from = balance("0201-810-3452871-01");
		long to = balance("0201-810-9988776-02");
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = MbFlow.next(square, TransferOn.class);
		menu.findViewById(ViewIds.depositTransferButton).performClick();
		TransferOnDpos kinds = MbFlow.next(menu, TransferOnDpos.class);
		kinds.findViewById(ViewIds.dposFourthButton).performClick();
		TransferDposACH ach = MbFlow.next(kinds, TransferDposACH.class);
		AchTransferView page = page(ach, AchTransferView.class);
		page.payeeField.setTextValue("0201-810-3452871-01");
		// The IBAN is typed as digits only; the stored destination carries the IR prefix while the
		// suggestion shows the digits alone, as the checks below use.
		page.ibanField.setTextValue("430990000201810998877602");
		page.nameField.setTextValue("Sara Karimi");
		page.amountField.setTextValue("2500");
		page.findViewById(ViewIds.bA).performClick();
		TransferConfirm confirm = MbFlow.next(ach, TransferConfirm.class);
		confirm.findViewById(ViewIds.confirmTransferButton).performClick();
		ach.onResume();
		// Here the source's drop is awaited and the destination's gain is asserted.
		await(() -> balance("0201-810-3452871-01") == from - 2500);
		assertEquals(to + 2500, balance("0201-810-9988776-02"));
		await(() -> MbFlow.shownDialog().contains(MbFlow.plain(ach.getString(com.ixnolin.mb.ResourceIds3.iC))));
		// The (?s) flag lets .* cross line breaks, so the colon, the space and the reference can
		// sit on any line of the message.
		assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().matches("(?s).*: \\S+.*")); // a label before the reference
		// the bank's IBAN is kept as a destination and offered at the next transfer
		await(() -> app.payment.DepositRepository.getInstance().findDeposit("IR430990000201810998877602") != null);
		kinds.findViewById(ViewIds.dposFourthButton).performClick();
		assertTrue(offers(page(MbFlow.next(kinds, TransferDposACH.class), AchTransferView.class).ibanField,
				"430990000201810998877602"));
	}

	@Test
	public void historyListsAStoredTransferByTypeAndOpensIt() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		// Builds a finished NFT transfer by hand and inserts it in the store without going through
		// the server.
		app.payment.TransferRequest done = new app.payment.TransferRequest(app.payment.TransactionType.TransferNFT);
		done.setSource(app.payment.DepositRepository.getInstance().findDeposit("0201-810-3452871-01"));
		done.setDestination(app.payment.Account.create("0201-810-9988776-02", app.payment.ProfileOrigin.Client));
		done.setAmount(new java.math.BigDecimal(1500));
		done.setReferenceNumber("REF77");
		app.payment.TransactionStore.getInstance().insert(done);
		// The history opens from the home screen after the insert, so it reads the stored entry.
		square.findViewById(ViewIds.bi).performClick();
		TransactionList history = MbFlow.next(square, TransactionList.class);
		android.widget.ExpandableListView list = ((com.telvavex.ui.gadget.ExpandableListViewOverlay)
				history.findViewById(ViewIds.expandableList)).getListView();
		// The inserted transfer is expected as the last child of group 0, and as the same object.
		int child = list.getExpandableListAdapter().getChildrenCount(0) - 1;
		assertEquals(done, list.getExpandableListAdapter().getChild(0, child));
		// The group must be expanded for its child to have a flat position; that position plus the
		// header count gives the list position that is clicked.
		list.expandGroup(0);
		list.performItemClick(null, list.getHeaderViewsCount()
				+ list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, child)), 0);
		TransactionItem item = MbFlow.next(history, TransactionItem.class);
		// The item screen shows the reference set above.
		assertEquals("REF77", ((com.telvavex.ui.gadget.LableValue) item.findViewById(ViewIds.referenceNumberValue)).getText2());
	}

	/** Opens a deposit transfer screen from the home menu by its button in the deposit-transfer menu. */
	static <T extends android.app.Activity> T openDepositTransfer(Square square, int button, Class<T> screen) throws Exception {
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = MbFlow.next(square, TransferOn.class);
		menu.findViewById(ViewIds.depositTransferButton).performClick();
		TransferOnDpos kinds = MbFlow.next(menu, TransferOnDpos.class);
		kinds.findViewById(button).performClick();
		return MbFlow.next(kinds, screen);
	}

	@Test
	public void rtgsToAnIbanMovesTheAmount() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		long from = balance("0201-700-1122334-01");
		TransferDposRTG rtg = openDepositTransfer(square, ViewIds.dposThirdButton, TransferDposRTG.class);
		TransferRtgView page = page(rtg, TransferRtgView.class);
		page.accountField.setTextValue("0201-700-1122334-01");
		page.ibanField.setTextValue("120570000000000000000002");
		page.firstNameField.setTextValue("Reza");
		page.lastNameField.setTextValue("Amini");
		page.amountField.setTextValue("160000000");
		page.findViewById(ViewIds.submit).performClick();
		TransferConfirm confirm = MbFlow.next(rtg, TransferConfirm.class);
		confirm.findViewById(ViewIds.confirmTransferButton).performClick();
		rtg.onResume();
		// Only the source's drop of 160,000,000 is awaited here.
		await(() -> balance("0201-700-1122334-01") == from - 160000000);
		// an IBAN outside the bank is kept as a destination and offered at the next transfer
		await(() -> app.payment.DepositRepository.getInstance().findDeposit("IR120570000000000000000002") != null);
		TransferDposRTG next = openDepositTransfer(square, ViewIds.dposThirdButton, TransferDposRTG.class);
		// The suggestion shows the digits without the IR prefix that the stored entry carries.
		assertTrue(offers(page(next, TransferRtgView.class).ibanField, "120570000000000000000002"));
	}

	/** The seed gives incoming (own-deposit) transfers other limits than outgoing ones. */
	@Test
	public void limitsPagesFetchTheirOwnLimits() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		TransferDposNFT nft = openDepositTransfer(square, ViewIds.dposFirstButton, TransferDposNFT.class);
		NftOutView outgoing = page(nft, NftOutView.class);
		// Each limits page has its own refresh, and its button returning to enabled ends the wait.
		outgoing.refreshButton.performClick();
		await(() -> outgoing.refreshButton.isEnabled());
		// Outgoing limits start at 500,000,000 and incoming at 1,000,000,000, so each page fetched
		// its own.
		assertTrue(((com.telvavex.ui.gadget.LableValue) outgoing.findViewById(ViewIds.upperBound)).getText2().startsWith("500,000,000"));
		NftInView incoming = page(nft, NftInView.class);
		incoming.refreshButton.performClick();
		await(() -> incoming.refreshButton.isEnabled());
		assertTrue(((com.telvavex.ui.gadget.LableValue) incoming.findViewById(ViewIds.upperBound)).getText2().startsWith("1,000,000,000"));
	}

	/** The transfer menu's limits screen shows the limits the bank gives without a transfer type. */
	@Test
	public void limitsScreenFetchesTheLimits() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		square.findViewById(ViewIds.bA).performClick();
		TransferOn menu = MbFlow.next(square, TransferOn.class);
		menu.findViewById(ViewIds.transferOtherButton).performClick();
		TransferConstraintsView limits = MbFlow.next(menu, TransferConstraintsView.class);
		// The image view acts as the refresh and is awaited back to enabled.
		limits.imageView.performClick();
		await(() -> limits.imageView.isEnabled());
		// The 300,000,000 here differs from the limits on both transfer pages.
		assertTrue(((com.telvavex.ui.gadget.LableValue) limits.findViewById(ViewIds.upperBound)).getText2().startsWith("300,000,000"));
	}

	@Test
	public void standingOrderIsRegistered() throws Exception {
		Square square = MbFlow.signIn("ali", "ali1234");
		TransferDposSOT sot = openDepositTransfer(square, ViewIds.dposSecondButton, TransferDposSOT.class);
		TransferDposSotDialog page = page(sot, TransferDposSotDialog.class);
		page.sourceEdit.setTextValue("0201-810-3452871-01");
		page.destEdit.setTextValue("0201-810-9988776-02");
		page.amountEdit.setTextValue("300000");
		// One term size and six payments; the start is given as the date button's tag.
		page.termSizeEdit.setTextValue("1");
		page.countEdit.setTextValue("6");
		page.startDateButton.setTag("14051015");
		page.findViewById(ViewIds.submit).performClick();
		TransferConfirm confirm = MbFlow.next(sot, TransferConfirm.class);
		confirm.findViewById(ViewIds.confirmTransferButton).performClick();
		// The wait after resuming must find one order that matches amount, count, destination and
		// start together, with the whole check running inside the lock on each pass.
		sot.onResume();
		// the stand-in adds the order on its own thread, under its lock
		await(() -> { synchronized (server) { return server.bank().users.get("ali").orders.stream().anyMatch(o -> o.amount == 300000
				&& o.count == 6 && o.destination.equals("0201-810-9988776-02")
				&& o.start.equals(new com.kishware.date.JalaliCalendar(1405, 9, 15).getTime())); } });
	}
}
