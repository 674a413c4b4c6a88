/*
 * Pays bills and services through the app under Robolectric and checks the server's deposits and
 * bills afterwards, and that the service history lists the payment. Each test signs in and keeps
 * the home screen; fromHome taps a payment button on it, and next builds the started screen with
 * an ActivityController so the tests can pause and resume the form around its confirmation screen.
 * The card path answers a credentials dialog before confirming, while the deposit path types the
 * second password on the confirm screen. confirm and payByCard both carry the form back to resume,
 * after which it sends the payment.
 */
package com.ixnolin.mb.account.viewers;

import static com.ixnolin.mb.MbFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.bank.request.SessionManager;
import app.payment.PaymentProfile;
import app.payment.PaymentService;
import app.payment.PaymentServiceCache;
import app.payment.TransactionList2;
import app.payment.TransactionType;

import bankserver.Bank;
import bankserver.BankServer;

import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.TextEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mb program's payments, from the home page's payment page: a bill by card (PIN, CVV2 and
 * expiry asked) and by deposit (second password on the confirm screen), a service by card, and the
 * payment history; the stand-in takes the money.
 */
@RunWith(RobolectricTestRunner.class)
public class MbPaymentsTest {
	private BankServer server;
	/**
	 * The home screen from sign-in; every payment screen is opened from it.
	 */
	private Square home;

	@Before
	public void signIn() throws Exception {
		server = MbFlow.startServer();
		home = MbFlow.signIn("ali", "ali1234");
	}

	@After
	public void tearDown() {
		SessionManager.logout();
		server.stop();
	}

	/** The activity `from` started next, built and resumed. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) throws InterruptedException {
		// Peeking waits without consuming the intent; getNextStartedActivity then takes it, so a
		// later call sees the next one.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// setup() creates, starts and resumes the screen from the started intent, extras included.
		return Robolectric.buildActivity(expected, started).setup();
	}

	/** Taps one of the home page's payment buttons and returns the screen it opens. */
	private <T extends Activity> ActivityController<T> fromHome(int button, Class<T> screen) throws Exception {
		// Clicks the button on every page that holds it, then takes the screen it started.
		Square square = home;
		for (Object page : square.pages) {
			if (((View) page).findViewById(button) != null) {
				((View) page).findViewById(button).performClick();
			}
		}
		return next(square, screen);
	}

	/** Answers the card dialog with the first seeded card's PIN, CVV2 and expiry. */
	static void giveCardCredentials() {
		Dialog credentials = ShadowDialog.getLatestDialog();
		((TextEdit) credentials.findViewById(ViewIds.passwordInput)).setTextValue("1234");
		((TextEdit) credentials.findViewById(ViewIds.pinInput)).setTextValue("123");
		// The expiry goes in as the date button's tag, not as typed text.
		credentials.findViewById(ViewIds.dateButton).setTag("2912");
		credentials.findViewById(ViewIds.okButton).performClick();
	}

	/** Taps the button of the service tree that opens the service or profile of this name. */
	static void tap(android.view.ViewGroup tree, String name) {
		for (int i = 0; i < tree.getChildCount(); i++) {
			Object item = tree.getChildAt(i).getTag();
			// A tag that is not a PaymentService is read as a PaymentProfile, and the match is
			// made on the English name.
			if (name.equals(item instanceof PaymentService ? ((PaymentService) item).getEnglishName() : ((PaymentProfile) item).getEnglishName())) {
				// The click goes to the child's arrow layout, not to the child itself.
				tree.getChildAt(i).findViewById(com.telvavex.ResourceIds.arrowLayout).performClick();
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	private ActivityController<BillPaymentView> openBillPayment(String payer, String billId, String payId) throws Exception {
		ActivityController<BillPaymentView> form = fromHome(ViewIds.aV, BillPaymentView.class);
		form.get().billIdEdit.setTextValue(billId);
		// The payment id goes into the field held as amountEdit.
		form.get().amountEdit.setTextValue(payId);
		((AutoCompleteTextView) form.get().findViewById(ViewIds.payerInput)).setTextValue(payer);
		return form;
	}

	/** Confirms on BillConfirmView and goes back to the form, which pays. */
	private static void confirm(ActivityController<BillPaymentView> form, String pin) throws Exception {
		// The form is paused before the confirm screen is built and resumed after that screen
		// finishes, as when the user leaves and returns; resuming is what makes the form pay.
		form.pause();
		ActivityController<BillConfirmView> confirm = next(form.get(), BillConfirmView.class);
		// A null pin leaves the confirm screen's first input empty, because the card path already
		// gave its credentials.
		if (pin != null) {
			((TextEdit) confirm.get().findViewById(ViewIds.firstInput)).setTextValue(pin);
		}
		confirm.get().findViewById(ViewIds.confirmButton).performClick();
		assertTrue(confirm.get().isFinishing());
		form.resume();
	}

	@Test
	public void billPaidByCardTakesTheMoneyFromTheCardsDeposit() throws Exception {
		Bank.Deposit deposit = server.bank().deposits.get("0201-810-3452871-01");
		long before = deposit.available();
		ActivityController<BillPaymentView> form = openBillPayment("9999011000001231", "821456310110", "12540226");
		form.get().findViewById(ViewIds.payButton).performClick();
		giveCardCredentials();
		confirm(form, null);
		// The server keys its bills as the bill id, a slash, then the payment id.
		await(() -> server.bank().bills.get("821456310110/12540226").paid);
		// The bill's 125,000 leaves the deposit behind the card.
		assertEquals(before - 125000, deposit.available());
		// the done message labels the payment id
		await(() -> MbFlow.shownDialog().contains(MbFlow.plain(form.get().getString(com.ixnolin.mb.ResourceIds3.billPaymentDone)) + "12540226"));
		// The message also carries a colon and a space before the id, and the shown text doubles
		// as the failure message.
		assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().contains(": 12540226"));
	}

	@Test
	public void billByCardWithAWrongPinSaysWhy() throws Exception {
		server.bank().cards.get("9999011000001231").pin = "4321"; // the 1234 given is wrong
		ActivityController<BillPaymentView> form = openBillPayment("9999011000001231", "821456310110", "12540226");
		form.get().findViewById(ViewIds.payButton).performClick();
		giveCardCredentials(); // the bank checks the card before the confirmation
		// The error text for the key card|card_data shows instead of a confirm screen, and the
		// bill stays unpaid.
		await(() -> MbFlow.shownDialog().contains(MbFlow.errorText(form.get(), "card|card_data")));
		assertFalse(server.bank().bills.get("821456310110/12540226").paid);
	}

	@Test
	public void billPaidFromADepositAsksTheSecondPassword() throws Exception {
		Bank.Deposit deposit = server.bank().deposits.get("0201-700-1122334-01");
		long before = deposit.available();
		ActivityController<BillPaymentView> form = openBillPayment("0201-700-1122334-01", "553092110221", "34840250");
		// Picks the payment-type option whose NamedOption value is Deposit by scanning the group's
		// touchable views.
		for (View option : form.get().typeGroup.getTouchables())
			if (option.getTag() instanceof app.registry.NamedOption && ((app.registry.NamedOption) option.getTag()).getValue().equals("Deposit"))
				option.performClick();
		((AutoCompleteTextView) form.get().findViewById(ViewIds.payerInput)).setTextValue("0201-700-1122334-01");
		form.get().findViewById(ViewIds.payButton).performClick();
		// The deposit path types the second password on the confirm screen.
		confirm(form, "2468");
		await(() -> server.bank().bills.get("553092110221/34840250").paid);
		// The 348,000 is taken from the payer deposit itself.
		assertEquals(before - 348000, deposit.available());
	}

	@Test
	public void emptyBillIdIsRefusedOnTheForm() throws Exception {
		ActivityController<BillPaymentView> form = openBillPayment("9999011000001231", "", "12540226");
		form.get().findViewById(ViewIds.payButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The empty id is refused on the form: no screen is started, and the dialog message equals
		// the billIdEmpty string once reduced to plain text.
		assertNull(shadowOf(form.get()).getNextStartedActivity());
		TextView message = ShadowDialog.getLatestDialog().findViewById(com.telvavex.ResourceIds.dialog_message);
		assertEquals(form.get().getString(com.ixnolin.mobilebank.R.string.billIdEmpty), MbFlow.plain(message.getText()));
	}

	/** Pays the service on the form with the first seeded card, confirms, and returns the receipt. */
	private static ActivityController<ShopingItem> payByCard(ActivityController<PaymentCommandView> form) throws Exception {
		form.get().searchField.setTextValue("9999011000001231");
		form.get().findViewById(ViewIds.submit_button).performClick();
		giveCardCredentials();
		// Paused before the confirmation opens and resumed after it, as in confirm; the form then
		// starts the receipt.
		form.pause();
		ActivityController<PaymentConfirmView> confirm = next(form.get(), PaymentConfirmView.class);
		confirm.get().findViewById(ViewIds.confirmPaymentButton).performClick();
		form.resume();
		return next(form.get(), ShopingItem.class);
	}

	/** A service of a fixed amount asks for no input: Pay takes its amount. */
	@Test
	public void fixedAmountServiceIsPaidByCard() throws Exception {
		// Waits until the service cache has loaded at least once before the form is opened.
		await(() -> PaymentServiceCache.getInstance().getLoadCount() > 0);
		Bank.Deposit deposit = server.bank().deposits.get("0201-810-3452871-01");
		long before = deposit.available();
		ActivityController<PaymentCommandView> form = fromHome(ViewIds.br, PaymentCommandView.class);
		tap(form.get().itemsContainer, "Charity");
		tap(form.get().itemsContainer, "School building");
		// No amount is typed, and the fixed-amount service pays 500,000.
		payByCard(form);
		assertEquals(before - 500000, deposit.available());
	}

	@Test
	public void servicePaidByCardShowsItsReceiptAndStandsInTheHistory() throws Exception {
		await(() -> PaymentServiceCache.getInstance().getLoadCount() > 0);
		Bank.Deposit deposit = server.bank().deposits.get("0201-810-3452871-01");
		long before = deposit.available();
		// History size taken before paying, so the later check counts only this payment.
		int shopped = new TransactionList2(TransactionType.PaymentShop, "").getItems().size();
		ActivityController<PaymentCommandView> form = fromHome(ViewIds.br, PaymentCommandView.class);
		tap(form.get().itemsContainer, "Charity");
		tap(form.get().itemsContainer, "Children's fund");
		((TextEdit) form.get().itemsContainer.findViewById(ViewIds.element_edit)).setTextValue("250000");
		ActivityController<ShopingItem> receipt = payByCard(form);
		// The receipt lists one element row, for the one amount entered.
		assertEquals(1, ((android.view.ViewGroup) receipt.get().findViewById(ViewIds.shopElementsLayout)).getChildCount());
		assertEquals(before - 250000, deposit.available());
		// the history's third group (shop) holds it
		ActivityController<ShopingList> history = fromHome(ViewIds.by, ShopingList.class);
		android.widget.ExpandableListAdapter groups = ((com.telvavex.ui.gadget.ExpandableListViewOverlay) history.get()
				.findViewById(ViewIds.expandableList)).getListView().getExpandableListAdapter();
		assertEquals(3, groups.getGroupCount());
		// Group 2 grows by one over the count taken before the payment.
		assertEquals(shopped + 1, groups.getChildrenCount(2));
	}
}
